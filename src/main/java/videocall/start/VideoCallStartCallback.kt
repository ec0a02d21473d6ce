/*
 * Turns the server's JSON reply to a start-call request into CallParams for the wrapped callback.
 * The reply is used only while no call is in progress. Valid params are tagged with the scenario,
 * logged as a video_call_start event and passed on. Invalid params, or a call already in progress,
 * are reported to the callback as errors.
 */
package videocall.start

import e.i0.app.init.ToastHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import callback.ResultCallback
import `in`.srain.cube.request.JsonData

class VideoCallStartCallback(private val callback: ResultCallback<in CallParams>,
                             private val scenario: String?,
                             private val online: Boolean,
                             private val toUid: String,
                             private val fromSource: String?) : ResultCallback<JsonData> {
    override fun onSuccess(response: JsonData) {
        val jsonData = response as JsonData
        // If AudioStateManager reports a call already running, the user sees a toast and the
        // request fails with IllegalStateException("calling").
        if (!AudioStateManager.isCalling()) {
            val params = CallParams.fromJson(jsonData)
            params.scenario = scenario
            if (params.isInvalid) {
                callback.onError(IllegalArgumentException("Video call params is illegal, param is $params"))
            } else {
                val bundleWrapper = CommonUtils.createBundleWrapper("video_call_start")
                // The status comes from the online flag given at construction, and a null
                // fromSource is logged as "default".
                CommonUtils.putStringParam(bundleWrapper, "status", if (online) "online" else "offline")
                CommonUtils.putStringParam(bundleWrapper, "toUid", toUid)
                CommonUtils.putStringParam(bundleWrapper, "from", fromSource ?: "default")
                CommonUtils.logBundleWrapper(bundleWrapper)
                callback.onSuccess(params)
            }
        } else {
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            callback.onError(java.lang.IllegalStateException("calling"))
        }
    }

    override fun onError(throwable: Throwable) {
        callback.onError(throwable)
    }
}
