/*
 * Click handler for the user bottom dialog. It reads the list of action id strings cached as the
 * clicked view's tag and turns each into a UserAction through the dialog's presenter, skipping ids
 * it cannot build. It then shows the actions in a list dialog whose callback dismisses the bottom
 * dialog.
 */
package com.obvovik.lanling.feature.chatroom.fragment

import android.view.View
import app.chatroom.userpanel.UserBottomDialog
import app.dialog.list.ActionListDialog
import app.room.useraction.UserAction
import app.util.CommonUtils

class UserBottomDialogActionListener(private val dialog: UserBottomDialog):
    (View) -> Unit {
    override fun invoke(actionId: View) {
        // With no cached tag, nothing happens.
        val idStr = CommonUtils.getTagCached<List<String>>(actionId) ?: return
        val actionList = ArrayList<UserAction>()
        val presenter = UserBottomDialog.createActionPresenter(dialog)
        // With no presenter, no dialog is shown.
        if(presenter != null) {
            idStr.forEach { idStr ->
                actionList.add(presenter.createAction(idStr) ?: return@forEach)
            }
            ActionListDialog.showActionDialog(actionList) {
                dialog.dismissDialog()
            }
        }
    }
}
