/*
 * Turns a push payload into an in-app notice: execute waits 2000 ms on the main handler, then
 * showNotice copies four string fields from the task's data into a ShowAppInnerNoticeEvent, posts
 * it, and only then calls finish.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.ShowAppInnerNoticeEvent
import `in`.srain.cube.request.JsonData
import executor.MainHandler

class AppNoticeTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        // The notice is posted after a short delay; the task finishes once it is shown
        MainHandler.handler.postDelayed(Runnable {
                showNotice(this@AppNoticeTask)
            }, 2000)

    }
    companion object {

        
        /**
         * Reads from the inherited data property rather than the jsonData constructor property.
         */
        private fun showNotice(task: AppNoticeTask) {
            val router = task.data.optString("router")
            val nickName = task.data.optString("nickName")
            val avatar = task.data.optString("avatar")
            val content = task.data.optString("content")
            ShowAppInnerNoticeEvent(router, nickName, avatar, content).post()
            task.finish()
         }

        
    }
}
