/*
 * Responds to a push by requesting the current user's home page data from USER_HOME_PAGE, with the
 * response delivered as a UserHomePageEvent.
 */
package app.push.task

import executor.AsyncTaskRunner

import app.push.action.BaseJsonAction
import app.user.UserSession
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserHomePageEvent
import `in`.srain.cube.request.JsonData

class UserHomePagePushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        jsonData.optJson("payload").optString("headFrame")
        //请求个人页面数据
        AsyncTaskRunner.post {
            val requestTag = Any()
            // The uid is read inside the posted block, so it reflects the session at the moment
            // the block runs.
            val uid = UserSession.getInstance().uid
            val request = JsonEventRequest(requestTag, UserHomePageEvent::class.java)
            request.requestData.requestUrl = ApiUrls.USER_HOME_PAGE
            request.requestData.addQueryData("uid", uid)
            request.enqueue()
        }
        // complete() does not wait for the posted request or its response.
        complete()
    }
}
