/*
 * Closes the new-user task dialog when the task list request fails. Otherwise it passes the event
 * to NewUserTaskDialog.onTaskListLoaded. Both cases are handled on the main thread.
 */
package app.newuser.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.newuser.NewUserTaskListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserTaskListEventHandler(val dialog: NewUserTaskDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(taskListEvent: NewUserTaskListEvent) {
        if (taskListEvent.isFailed) {         // 请求失败, 关闭对话框
            dialog.dismiss()
        } else {
            NewUserTaskDialog.onTaskListLoaded(dialog, taskListEvent)
        }
    }
}
