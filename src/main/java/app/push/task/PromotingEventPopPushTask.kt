/*
 * Ignores the push body and instead requests PROMOTING_EVENT_POP, with the response delivered as a
 * PromotingEventPopEvent.
 */
package app.push.task

import app.push.action.BaseJsonAction
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.PromotingEventPopEvent
import `in`.srain.cube.request.JsonData

class PromotingEventPopPushTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        // complete() comes first, so the action ends without waiting for the request or its
        // result.
        complete()
        JsonEventRequest(Any(), PromotingEventPopEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.PROMOTING_EVENT_POP
        }.enqueue()
    }
}
