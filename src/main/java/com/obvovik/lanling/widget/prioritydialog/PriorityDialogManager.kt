package com.obvovik.lanling.widget.prioritydialog

import dialog.queue.QueuedDialog
import e.i0.app.init.ActivityHolder
import androidx.lifecycle.lifecycleScope
import java.util.PriorityQueue

class PriorityDialogManager {

    companion object {
        private val INSTANCE_HOLDER: Lazy<PriorityDialogManager> = lazy { PriorityDialogManager() }

        fun getInstance(): PriorityDialogManager = INSTANCE_HOLDER.value

        // 优先级高的排在前面
        private fun compareByPriority(d1: QueuedDialog, d2: QueuedDialog): Int {
            return d2.priority - d1.priority
        }
    }

    private val comparator: Comparator<QueuedDialog> = Comparator(Companion::compareByPriority)

    val dialogQueue = PriorityQueue<QueuedDialog>(12, comparator)

    /**
     * The head of the queue is the dialog currently showing. Poll drops it, then the new head is
     * shown on the top activity. Call this once the current dialog closes.
     */
    fun showNext() {
        dialogQueue.poll()
        if (!dialogQueue.isEmpty()) {
            val topActivity = ActivityHolder.getInstance().activity ?: return
            topActivity.lifecycleScope.launchWhenResumed {
                dialogQueue.peek()?.show()
            }
        }
    }

    fun enqueueOrShow(dialogDecorator: QueuedDialog) {
        // An empty queue means nothing is on screen, so only the first dialog is shown at once.
        // Later ones wait in priority order for showNext.
        val showNow = dialogQueue.isEmpty()
        dialogQueue.add(dialogDecorator)
        if (showNow) {
            val topActivity = ActivityHolder.getInstance().activity ?: return
            topActivity.lifecycleScope.launchWhenResumed {
                dialogDecorator.show()
            }
        }
    }

}
