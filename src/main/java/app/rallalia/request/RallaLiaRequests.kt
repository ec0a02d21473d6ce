/*
 * Builds the match-related server requests: leaving the match, checking entry status and
 * submitting an evaluation. Each one carries the caller's requestTag so its event can be told
 * apart. Each method sets the endpoint and any data, then enqueues the request without waiting for
 * the reply.
 */
package app.rallalia.request

import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.rallalia.RallaLiaCheckEntryStatusEvent
import com.obvovik.lanling.event.rallalia.RallaLiaExitMatchEvent
import com.obvovik.lanling.feature.rallalia.data.CheckEntryStatusRequestHandler
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum
import `in`.srain.cube.request.RequestData

object RallaLiaRequests {

    @JvmStatic
    fun exitMatch(requestTag: Any) {
        val request: JsonEventRequest<RallaLiaExitMatchEvent> =
            JsonEventRequest(
                requestTag,
                RallaLiaExitMatchEvent::class.java
            )
        request.requestData.setRequestUrl(ApiUrls.EXIT_MATCH)
        // The exit event is posted even when the request fails, so listeners always get a reply.
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    @JvmStatic
    fun checkEntryStatus(requestTag: Any, from: String) {
        val requestBuilder = RequestBuilder(
            requestTag,
            RallaLiaCheckEntryStatusEvent::class.java
        )
        requestBuilder.requestData.setRequestUrl(ApiUrls.CHECK_ENTRY_STATUS)
        // A custom handler processes the response and is given both the tag and the from value.
        requestBuilder.request.setRequestHandler(CheckEntryStatusRequestHandler(requestTag, from))
        requestBuilder.request.enqueue()
    }

    @JvmStatic
    fun submitEvaluate(requestTag: Any, uid: String, evaluate: EvaluateEnum) {
        val request: JsonEventRequest<NoReceiverJsonEvent> = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        val data: RequestData = request.getRequestData()
        data.setRequestUrl(ApiUrls.EVALUATE)
        // uid and the enum's type string are sent as POST data, not as query parameters.
        data.addPostData("uid", uid)
        data.addPostData("evaluate", evaluate.type)
        request.enqueue()
    }
}
