package module.app.main.dialog

import android.content.DialogInterface
import app.dialog.list.ActionListDialog
import app.room.useraction.UserAction

/** The more menu: the given actions by title; a tap runs one. */
object MoreActionsDialog {
    fun show(actions: List<Any>, dismissListener: DialogInterface.OnDismissListener?) {
        ActionListDialog.showActionDialog(actions.filterIsInstance<UserAction>(), dismissListener)
    }
}
