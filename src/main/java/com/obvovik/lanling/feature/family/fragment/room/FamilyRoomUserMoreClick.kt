/*
 * Turns the action names stored as the clicked view's tag into user actions through the dialog's
 * action handler, and shows them in an action list dialog.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.content.DialogInterface
import android.view.View
import app.family.room.dialog.FamilyRoomUserBottomDialog
import app.room.useraction.UserAction
import app.dialog.list.ActionListDialog
import app.util.CommonUtils
import kotlin.jvm.internal.Lambda

internal class FamilyRoomUserMoreClick(private val dialog: FamilyRoomUserBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // A missing tag does nothing. Names for which createAction gives null are dropped, so the
        // shown list can be shorter than the tag's list, or empty.
        val actionNames = CommonUtils.getTagCached(it) as List<String>? ?: return
        val actions = ArrayList<UserAction>()
        // With no action handler nothing is shown; dismissing the action list calls dialog.dismiss().
        dialog.createActionHandler()?.let { creator ->
            actionNames.forEach { action ->
                creator.createAction(action)?.let { act -> actions.add(act) }
            }
            ActionListDialog.showActionDialog(
                    actions,
                    DialogInterface.OnDismissListener { dialog.dismiss() }
            )
        }
    }

}
