/*
 * Builds a plain list dialog from user actions. Each row shows the action's title, and tapping a
 * row records the click and executes that action.
 */
package app.dialog.list

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import e.i0.app.init.ActivityHolder
import app.room.useraction.UserAction
import app.track.ClickTracker

class ActionListDialog {

    companion object {
        fun showActionDialog(list: List<UserAction>, dismissListener: DialogInterface.OnDismissListener?): ActionListDialog {
            // Returned even when no activity is available. In that case no dialog is shown and
            // dismissListener is never called.
            val result = ActionListDialog()
            ActivityHolder.getInstance().activity?.let { activity ->
                val actionList = ArrayList(list)
                val actions = Array<CharSequence>(actionList.size) { actionList[it].getTitle() }
                AlertDialog.Builder(activity).apply {
                    setItems(actions) { dialog, which ->
                        ClickTracker.trackDialogClick(dialog, which)
                        // which is the tapped row index, and it matches the position in
                        // actionList.
                        actionList[which].execute()
                    }
                    setOnDismissListener(dismissListener)
                    show()
                }
            }
            return result
        }
    }
}
