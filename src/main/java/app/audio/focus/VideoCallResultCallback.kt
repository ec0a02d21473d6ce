/*
 * Reports how a video call start attempt ended. On success it logs a video_call_success analytics
 * bundle with the wait in seconds since the controller's callStartTime. On failure it logs a
 * video_call_failure bundle. When the error is a CodeException it also sends an
 * another_pop_video_fail event to the server, and it then finishes the call on the UI thread.
 */
package app.audio.focus

import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController
import callback.ResultCallback
import `in`.srain.cube.util.internal.CodeException

class VideoCallResultCallback(private val viewController: VideoCallViewController) : ResultCallback<Boolean> {
    override fun onSuccess(response: Boolean) {
        response as Boolean
        // Integer division truncates to whole seconds, so a start 4,500 ms earlier gives a
        // wait_time of 4.
        val wait = (System.currentTimeMillis() - viewController.callStartTime) / 1000
        val bundleWrapper = CommonUtils.createBundleWrapper("video_call_success")
        CommonUtils.putLongParam(bundleWrapper, "wait_time", wait)
        CommonUtils.logBundleWrapper(bundleWrapper)
    }

    override fun onError(throwable: Throwable) {
        val wait = (System.currentTimeMillis() - viewController.callStartTime) / 1000
        val from = viewController.enterFrom
        val isCaller = viewController.isCaller
        val bundleWrapper = CommonUtils.createBundleWrapper("video_call_failure")
        CommonUtils.putLongParam(bundleWrapper, "wait_time", wait)
        CommonUtils.putStringParam(bundleWrapper, "reason", "sdk_error")
        // A null enterFrom is logged as "default".
        CommonUtils.putStringParam(bundleWrapper, "from", from ?: "default")
        CommonUtils.putBooleanParam(bundleWrapper, "isCalled", isCaller)
        CommonUtils.logBundleWrapper(bundleWrapper)
        // Only CodeException failures are reported to the server; other errors are logged locally
        // and still end the call.
        if (throwable is CodeException) {
            // A nonzero code is appended to the message, so message "timeout" with code 5 gives
            // reason "timeout,5"; with code 0 the message is sent alone.
            if (throwable.code != 0) {
                val reportExceptionEvent = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                reportExceptionEvent.requestData.apply {
                    setRequestUrl(ApiUrls.EVENT_REPORT_URL)
                    addQueryData("fromUid", viewController.callParams?.fromUser?.uid)
                    addQueryData("toUid", viewController.callParams?.toUser?.uid)
                    addQueryData("channelId", viewController.callParams?.channelId)
                    // The scene and source values come from the "scene" and "logFrom" extras of
                    // the activity's launch intent.
                    addQueryData("scene", viewController.fragmentActivity.intent.getStringExtra("scene"))
                    addQueryData("from", viewController.fragmentActivity.intent.getStringExtra("logFrom"))
                    addQueryData("reason", "${throwable.message},${throwable.code}")
                    addQueryData("eventName", "another_pop_video_fail")
                }
                // The event is only enqueued; nothing here waits for or reads its response.
                reportExceptionEvent.enqueue()
            } else {
                val reportExceptionEvent = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
                reportExceptionEvent.requestData.apply {
                    setRequestUrl(ApiUrls.EVENT_REPORT_URL)
                    addQueryData("fromUid", viewController.callParams?.fromUser?.uid)
                    addQueryData("toUid", viewController.callParams?.toUser?.uid)
                    addQueryData("channelId", viewController.callParams?.channelId)
                    addQueryData("scene", viewController.fragmentActivity.intent.getStringExtra("scene"))
                    addQueryData("from", viewController.fragmentActivity.intent.getStringExtra("logFrom"))
                    addQueryData("reason", throwable.message)
                    addQueryData("eventName", "another_pop_video_fail")
                }
                reportExceptionEvent.enqueue()
            }
        }
        // finishCall is posted to the UI thread, so it runs there whatever thread delivered the
        // error.
        viewController.fragmentActivity.runOnUiThread {
            dismissController(viewController)
        }
    }

    private fun dismissController(viewController: VideoCallViewController) {
        viewController.finishCall()
    }
}
