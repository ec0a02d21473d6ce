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

    private var showing: QueuedDialog? = null

    /**
     * The dialog currently showing is dropped from the queue, then the new head is
     * shown on the top activity. Call this once the current dialog closes.
     */
    fun showNext() {
        showing?.let { dialogQueue.remove(it) }
        showing = null
        if (!dialogQueue.isEmpty()) {
            val topActivity = ActivityHolder.getInstance().activity ?: return
            val next = dialogQueue.peek() ?: return
            showing = next
            topActivity.lifecycleScope.launchWhenResumed {
                next.show()
            }
        }
    }

    fun enqueueOrShow(dialogDecorator: QueuedDialog) {
        // No showing dialog (or one the queue was cleared of) means nothing is on screen, so the
        // head of the queue is shown at once. Later ones wait in priority order for showNext.
        val showNow = showing.let { it == null || it !in dialogQueue }
        dialogQueue.add(dialogDecorator)
        if (showNow) {
            val topActivity = ActivityHolder.getInstance().activity ?: return
            val next = dialogQueue.peek() ?: return
            showing = next
            topActivity.lifecycleScope.launchWhenResumed {
                next.show()
            }
        }
    }

}
