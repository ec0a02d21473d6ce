/*
 * Enqueues three requests: a request for another match, an entry-status check and an evaluation
 * submit. The first and last post form fields and use a no-receiver event. checkEntryStatus builds
 * its request through the factory and attaches a result handler.
 */
package app.lorsafen.request

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.lorsafen.LorsaFenCheckEntryStatusEvent
import com.obvovik.lanling.feature.lorsafen.data.LorsaFenCheckEntryStatusHandler as CheckEntryStatusRequestHandler
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory

object LorsaFenRequests {

    fun postAnotherCallRequest(anotherUid: String?, typeForLog: String?) {

        // A fresh tag is used and nothing in this method reads the reply.
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)

        request.requestData.apply {

            setRequestUrl(ApiUrls.VOICE_MATCH_ANOTHER)

            addPostData("anotherUid", anotherUid)

            addPostData("typeForLog", typeForLog)

        }

        request.enqueue()
    }

    fun checkEntryStatus(requestTag: Any, from: String) {

        // The factory pairs each value with its key name, and the handler below is built from the
        // same requestTag and from.
        val builder = EventRequestFactory.createRequest(requestTag, "requestTag", from, "from", LorsaFenCheckEntryStatusEvent::class.java)

        builder.requestData.setRequestUrl(ApiUrls.VOICE_MATCH_CHECK_ENTRY_STATUS)

        builder.request.setRequestHandler(CheckEntryStatusRequestHandler(requestTag, from))

        builder.request.enqueue()
    }

    fun submitEvaluate(requestTag: Any, uid: String, evaluate: EvaluateEnum) {

        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)

        request.requestData.apply {

            setRequestUrl(ApiUrls.VOICE_MATCH_EVALUATE)

            addPostData("uid", uid)

            // Posts the enum's type value rather than its name.
            addPostData("evaluate", evaluate.type)

        }

        request.enqueue()

    }
}
