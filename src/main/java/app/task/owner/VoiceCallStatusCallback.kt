/*
 * Receives the outcome of starting a voice call. On success it logs a "voice_call_success"
 * analytics bundle. On failure it logs "voice_call_failure", and for a CodeException it also
 * queues an event report to the server before passing control back to the controller through
 * onCallFailed. The report carries both user ids, the channel id, and the scene and logFrom extras
 * read from the host activity's intent, so the controller's callParams and activity must be
 * available when an error arrives.
 */
package app.task.owner

import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.util.internal.CodeException
import callback.ObjectResultCallback

class VoiceCallStatusCallback(val fragment: VoiceCallViewController) : ObjectResultCallback {
    override fun onError(code: Throwable) {
        val from: String? = fragment.fromSource
        val bundleWrapper = CommonUtils.createBundleWrapper("voice_call_failure")
        CommonUtils.putStringParam(bundleWrapper, "reason", "sdk_error")
        // The "from" parameter falls back to "default" when the controller has no source.
        CommonUtils.putStringParam(bundleWrapper, "from", from?: "default")
        CommonUtils.logBundleWrapper(bundleWrapper)
        // Only CodeException errors are reported to the server; any other Throwable is only logged
        // before the call is failed.
        if(code is CodeException){
            if(code.code != 0){
                val fromUid = fragment.callParams.fromUser.uid
                val toUid = fragment.callParams.toUser.uid
                val roomId = fragment.callParams.channelId
                val scene = fragment.activity.intent.getStringExtra("scene")
                val logFrom = fragment.activity.intent.getStringExtra("logFrom")
                // With a nonzero code, the reason joins the message and the code, so message
                // "timeout" with code 408 is sent as "timeout,408".
                val reason = code.message + "," + code.code
                // A fresh object is used as the request tag, and the response is mapped to
                // NoReceiverJsonEvent.
                val reqRemark = Any()
                val request = JsonEventRequest(reqRemark, NoReceiverJsonEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.EVENT_REPORT)
                requestData.addQueryData("fromUid", fromUid)
                requestData.addQueryData("toUid", toUid)
                requestData.addQueryData("channelId", roomId)
                requestData.addQueryData("scene", scene)
                requestData.addQueryData("from", logFrom)
                requestData.addQueryData("reason", reason)
                requestData.addQueryData("eventName", "another_pop_video_fail")
                request.enqueue()
            } else {
                val fromUid = fragment.callParams.fromUser.uid
                val toUid = fragment.callParams.toUser.uid
                val roomId = fragment.callParams.channelId
                val scene = fragment.activity.intent.getStringExtra("scene")
                val logFrom = fragment.activity.intent.getStringExtra("logFrom")
                val reason = code.message
                val reqRemark = Any()
                val request = JsonEventRequest(reqRemark, NoReceiverJsonEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.EVENT_REPORT)
                requestData.addQueryData("fromUid", fromUid)
                requestData.addQueryData("toUid", toUid)
                requestData.addQueryData("channelId", roomId)
                requestData.addQueryData("scene", scene)
                requestData.addQueryData("from", logFrom)
                requestData.addQueryData("reason", reason)
                requestData.addQueryData("eventName", "another_pop_video_fail")
                request.enqueue()
            }
        }
        // Runs for every error, after the failure is logged and any report is queued.
        fragment.onCallFailed()
    }

    override fun onSuccess(result: Any?) {
        val data = result as Boolean
        // Success logs only the event name, with no parameters.
        val bundleWrapper = CommonUtils.createBundleWrapper("voice_call_success")
        CommonUtils.logBundleWrapper(bundleWrapper)
    }

}
