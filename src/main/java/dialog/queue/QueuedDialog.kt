package dialog.queue

import e.i0.app.init.ActivityHolder
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import androidx.lifecycle.lifecycleScope

abstract class QueuedDialog(val priority: Int) {
    abstract fun show()

    /**
     * 加入队列
     */
    fun enqueue(){
        PriorityDialogManager.getInstance().apply {
            dialogQueue.offer(this@QueuedDialog)
            // 队列中只有当前弹窗时立即展示
            if (dialogQueue.peek() == this@QueuedDialog && dialogQueue.size == 1){
                // With no current activity nothing is shown, but the dialog stays in the queue.
                ActivityHolder.getInstance().activity?.let { activity ->
                    activity.lifecycleScope.launchWhenResumed {
                        this@QueuedDialog.show()
                    }
                }
            }
        }
    }

}
