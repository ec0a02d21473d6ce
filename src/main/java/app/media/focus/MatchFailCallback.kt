/*
 * Handles the result of a call-launch attempt made for a RallaLiaCallController host. On any error
 * it logs a local launch failure with reason "sdk_error". When the throwable is a CodeException,
 * it also queues an event-log request carrying the participants' uids, the channel id and the
 * launching intent's "scene" and "logFrom" extras. After that the host's activity is finished. On
 * success it only logs an analytics bundle.
 */
package app.media.focus

import e.i0.app.config.ApiUrls
import app.rallalia.log.RallaLiaLogger
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.util.internal.CodeException
import callback.ResultCallback
import app.util.CommonUtils

/**
 * The host supplies callParams, the activity whose intent holds the log extras, and
 * finishActivity.
 */
class MatchFailCallback(val host: RallaLiaCallController) : ResultCallback<Boolean> {
    override fun onError(e: Throwable) {
        RallaLiaLogger.logLaunchFailure("sdk_error")
        // Other throwable types skip the server report and go straight to finishing the activity.
        if (e is CodeException) {
            // Report the failed call to the server, with the error code when there is one
            if (e.code != 0) {
                // Any null step in callParams gives a null uid or channel id instead of throwing.
                val fromUid: String? = host.callParams?.fromUser?.uid
                val toUid = host.callParams?.toUser?.uid
                val channelId = host.callParams?.channelId
                val scene = host.fragmentActivity.intent.getStringExtra("scene")
                val logFrom = host.fragmentActivity.intent.getStringExtra("logFrom")
                // Message and code are joined with a comma: message "timeout" with code 408 gives
                // "timeout,408", and a null message shows as "null".
                val reason = "${e.message},${e.code}"
                // The tag is a new object, not shared with any other request in this code.
                val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.EVENT_LOG)
                requestData.addQueryData("fromUid", fromUid)
                requestData.addQueryData("toUid", toUid)
                requestData.addQueryData("channelId", channelId)
                requestData.addQueryData("scene", scene)
                requestData.addQueryData("from", logFrom)
                requestData.addQueryData("reason", reason)
                requestData.addQueryData("eventName", "another_pop_video_fail")
                request.enqueue()
            } else {
                val fromUid: String? = host.callParams?.fromUser?.uid
                val toUid = host.callParams?.toUser?.uid
                val channelId = host.callParams?.channelId
                val scene = host.fragmentActivity.intent.getStringExtra("scene")
                val logFrom = host.fragmentActivity.intent.getStringExtra("logFrom")
                // With code 0 the reason is just the message, with no code suffix.
                val reason = e.message
                val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.EVENT_LOG)
                requestData.addQueryData("fromUid", fromUid)
                requestData.addQueryData("toUid", toUid)
                requestData.addQueryData("channelId", channelId)
                requestData.addQueryData("scene", scene)
                requestData.addQueryData("from", logFrom)
                requestData.addQueryData("reason", reason)
                requestData.addQueryData("eventName", "another_pop_video_fail")
                request.enqueue()
            }
        }
        // Reached for every error, so a failed launch always closes the screen.
        host.finishActivity()
    }

    /**
     * The Boolean result is not read; success only triggers the analytics log.
     */
    override fun onSuccess(data: Boolean) {
        val wrapper =
            CommonUtils.createBundleWrapper("video_math_call_success")
        CommonUtils.logBundleWrapper(wrapper)
    }
}
