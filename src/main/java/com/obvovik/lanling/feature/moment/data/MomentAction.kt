package com.obvovik.lanling.feature.moment.data

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import e.i0.app.config.ApiUrls

/** Actions a viewer takes on a moment from the feed. */
object MomentAction {

    /**
     * Greets the moment's author [uid]. The answer is posted as MomentSollatixEvent and then
     * CoinSollatixEvent, both tagged [requestTag].
     */
    fun sollatix(requestTag: Any, uid: String, source: String) {
        val request = JsonEventRequest(requestTag, MomentSollatixEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SOLLATIX_URL)
        request.requestData.addQueryData("to", uid)
        request.requestData.addQueryData("source", source)
        request.setRequestHandler(MomentActionSollatixHandler(requestTag, uid, source))
        request.enqueue()
    }
}
