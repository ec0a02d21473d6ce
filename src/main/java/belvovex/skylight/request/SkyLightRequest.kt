/*
 * Builds sky-light network requests. Each function creates a JsonEventRequest from the caller's
 * tag and the event class expected in reply, sets the endpoint URL and any query values, then
 * enqueues it. The reply arrives as that event type, which the handlers subscribe to. Nothing is
 * returned to the caller.
 */
package belvovex.skylight.request

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightAwardNoticeEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightMakeWishEvent
import com.obvovik.lanling.event.family.belvovex.LuckRoomPoolEvent

/**
 * Request skylight info and data
 */
fun requestSkyLightIndex(requestTag: Any) {
    val jsonEventRequest = JsonEventRequest(requestTag, AVRoomSkyLightIndexEvent::class.java)
    jsonEventRequest.requestData.apply {
        requestUrl = ApiUrls.SKY_LIGHT_INDEX
    }
    jsonEventRequest.enqueue()
}


/**
 * Request luck room pool
 */
fun requestRoomPool(requestTag: Any) {
    val jsonEventRequest = JsonEventRequest(requestTag, LuckRoomPoolEvent::class.java)
    jsonEventRequest.requestData.apply {
        requestUrl = ApiUrls.LUCK_ROOM_POOL
    }
    jsonEventRequest.enqueue()
}

/**
 * Make skylight wish
 */
fun sendMakeWish(requestTag: Any, itemCount: Int, eventSource: String?, optionId: String?) {
    val jsonEventRequest = JsonEventRequest(requestTag, AVRoomSkyLightMakeWishEvent::class.java)
    jsonEventRequest.requestData.apply {
        requestUrl = ApiUrls.SKY_LIGHT_MAKE_WISH
        // count, from and relationId are sent as query values; the nullable eventSource and
        // optionId are passed as they are.
        addQueryData("count", itemCount)
        addQueryData("from", eventSource)
        addQueryData("relationId", optionId)
    }
    jsonEventRequest.enqueue()
}

/**
 * Set whether award notices are shown
 */
fun setAwardNoticeEnabled(requestTag: Any, result: Boolean) {
    val jsonEventRequest = JsonEventRequest(requestTag, AVRoomSkyLightAwardNoticeEvent::class.java)
    jsonEventRequest.requestData.apply {
        requestUrl = ApiUrls.SKY_LIGHT_AWARD_NOTICE
        // The reply's result is read by the handlers to set the toggle and pick the toast text.
        addQueryData("noticeEnable", result)
    }
    jsonEventRequest.enqueue()
}
