/*
 * Base for dialogs with a fixed integer priority: subclasses implement show(), and enqueue passes
 * the dialog to the PriorityDialogManager instance.
 */
package dialog.queue

import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager

abstract class QueuedDialog(val priority: Int) {
    abstract fun show()

    /**
     * 加入队列
     */
    fun enqueue(){
        PriorityDialogManager.getInstance().enqueueOrShow(this)
    }

}
