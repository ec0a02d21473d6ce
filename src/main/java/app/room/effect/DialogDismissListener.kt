/*
 * Clears DialogHolder's showing flag whenever the priority dialog is dismissed.
 */
package app.room.effect

import app.base.dialog.PriorityDialogFragment

class DialogDismissListener : PriorityDialogFragment.DismissListener {
    override fun onDismiss() {
        DialogHolder.showing = false
    }
}
