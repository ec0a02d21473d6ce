package app.room.useraction

import androidx.appcompat.app.AlertDialog
import app.track.ClickTracker

/**
 * A list of actions, each shown by its title; a tap runs the action.
 */
object MoreActionsDialog {

    @JvmStatic
    fun show(actions: List<Any>, title: CharSequence?) {
        val items = actions.filterIsInstance<UserAction>()
        val context = items.firstOrNull()?.context ?: return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(items.map { it.getTitle() }.toTypedArray()) { dialog, which ->
                ClickTracker.onDialogClick(dialog, which)
                items[which].execute()
            }
            .show()
    }
}
