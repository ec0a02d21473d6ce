/*
 * Continues a call attempt once the peer's online state is known. It logs the param-request start,
 * then asks VideoCallData.getCallParams for toUid with that flag, scenario and from, and a
 * VideoCallStartCallback carries the result to the caller's callback. A failure instead posts a
 * try_launch_video event with scene scenario2 and passes the error on.
 */
package com.obvovik.lanling.feature.videocall.data

import app.util.CommonUtils
import app.user.UserSession
import videocall.start.VideoCallStartCallback
import com.obvovik.lib_av.datamodel.CallParams
import callback.ResultCallback

internal class OnlineStatusCallback(
    private val toUid: String,
    private val scenario: String?,
    private val from: String?,
    private val callback: ResultCallback<in CallParams>,
    private val scenario2: String?
) : ResultCallback<Boolean?> {
    override fun onSuccess(data: Boolean?) {
        // A null data throws here, before any request is made.
        val isOnlineState = data as Boolean

        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("video_call_get_call_param_request_start")
        )
        VideoCallData.getCallParams(
            toUid,
            isOnlineState,
            VideoCallStartCallback(callback, scenario2, isOnlineState, toUid, scenario),
            scenario,
            from
        )
    }

    override fun onError(e: Throwable) {
        VideoCallData.postCallEvent(
            UserSession.getInstance().uid,
            from = from,
            scene = scenario2,
            eventName = "try_launch_video",
            toUid = toUid
        )
        callback.onError(e)
    }
}
