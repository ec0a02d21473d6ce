/*
 * Builds a GetUserWeChatEvent from the "data" object of a JSON response and gives it to the
 * callback on the main thread. It also calls the event's own post method when the request
 * finishes.
 */
package com.obvovik.lanling.feature.profile.data

import com.obvovik.lanling.event.user.GetUserWeChatEvent
import callback.ResultCallback
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import executor.MainHandler

class GetUserWechatHandler(private var requestTag: Any?, private val callback: ResultCallback<GetUserWeChatEvent>) : RequestDefaultHandler<GetUserWeChatEvent, JsonData>() {

    override fun onRequestFinish(event: GetUserWeChatEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): GetUserWeChatEvent {

        // Only the "data" child of the response is kept, and requestTag is passed through
        // unchanged.
        var event = GetUserWeChatEvent(requestTag, originData.optJson("data"));

        // Deliver the result to the callback on the main thread
        MainHandler.handler.post {
            callback.onSuccess(event)
        }

        return event
    }


}
