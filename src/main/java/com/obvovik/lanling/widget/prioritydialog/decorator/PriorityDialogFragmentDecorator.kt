/*
 * Adapts a DialogFragment to QueuedDialog. show() waits until the top activity is resumed, then
 * shows the fragment under the given tag. It does nothing when there is no top activity.
 */
package com.obvovik.lanling.widget.prioritydialog.decorator

import e.i0.app.init.ActivityHolder
import dialog.queue.QueuedDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

class PriorityDialogFragmentDecorator(
    private val dialog: DialogFragment,
    priority: Int,
    private val tag: String
) : QueuedDialog(priority) {

    override fun show() {
        val topActivity = ActivityHolder.getInstance().activity ?: return
        topActivity.lifecycleScope.launchWhenResumed {
            dialog.show(topActivity.supportFragmentManager, tag)
        }
    }
}
