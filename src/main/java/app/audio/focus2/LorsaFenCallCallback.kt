/*
 * Handles the outcome of starting a call for the host view controller. Success only records an
 * analytics event. Failure logs a failure event, reports coded errors to the event-log endpoint,
 * and then closes the call screen. The report carries the call's user ids, channel, scene and
 * origin. The two coded-error branches build the same query fields and differ only in the reason
 * text and the request tag.
 */
package app.audio.focus2

import android.os.Bundle
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.util.internal.CodeException
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import display.AnalyticsManager
import callback.ResultCallback

class LorsaFenCallCallback(private val host: LorsaFenCallViewController) : ResultCallback<Boolean> {

    override fun onError(throwable: Throwable) {

        val params = Bundle().apply {

            putString("reason", "sdk_error")

        }

        // The logger may be absent, in which case the failure event is skipped and the rest of the
        // error handling still runs.
        val eventLogger = AnalyticsManager.getInstance().eventLogger

        if (eventLogger != null) {

            eventLogger.logEvent("voice_match_call_failure", params)
        }

        // Only CodeException failures are sent to the server; any other throwable goes straight to
        // closing the call screen.
        if (throwable is CodeException) {

            // A nonzero code is appended to the message, so message "busy" with code 7 gives
            // reason "busy,7", and a null message becomes the text null. A zero code sends the
            // message alone.
            if (throwable.code != 0) {

                // If any link in the call params is missing, the value is null and is still passed
                // to addQueryData.
                val fromUid = host.callParams?.fromUser?.uid

                val toUid = host.callParams?.toUser?.uid

                val channelId = host.callParams?.channelId

                val scene = host.activity.intent.getStringExtra("scene")

                val from = host.activity.intent.getStringExtra("logFrom")

                val reason = throwable.message + "," + throwable.code

                // A fresh object serves as the tag here, whereas the zero-code branch derives its
                // tag from the caller uid.
                val requestTag = Any()

                val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)

                request.requestData.apply {

                    setRequestUrl(ApiUrls.EVENT_LOG)

                    addQueryData("fromUid", fromUid)

                    addQueryData("toUid", toUid)

                    addQueryData("channelId", channelId)

                    addQueryData("scene", scene)

                    addQueryData("from", from)

                    addQueryData("reason", reason)

                    addQueryData("eventName", "another_pop_video_fail")
                }

                request.enqueue()

            } else {

                val fromUid = host.callParams?.fromUser?.uid

                val toUid = host.callParams?.toUser?.uid

                val channelId = host.callParams?.channelId

                val scene = host.activity.intent.getStringExtra("scene")

                val from = host.activity.intent.getStringExtra("logFrom")

                val reason = throwable.message

                val requestTag = EventRequestFactory.newRequestTag(fromUid, "fromUid")

                val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)

                request.requestData.apply {

                    setRequestUrl(ApiUrls.EVENT_LOG)

                    addQueryData("fromUid", fromUid)

                    addQueryData("toUid", toUid)

                    addQueryData("channelId", channelId)

                    addQueryData("scene", scene)

                    addQueryData("from", from)

                    addQueryData("reason", reason)

                    addQueryData("eventName", "another_pop_video_fail")
                }

                request.enqueue()
            }
        }

        // Runs for every error, whether or not a report was sent, after the logging above.
        host.closeCallScreen()
    }

    /**
     * The Boolean result is not inspected, so true and false both count as success here.
     */
    override fun onSuccess(result: Boolean) {

        AnalyticsManager.getInstance().track("voice_match_call_success")
    }
}
