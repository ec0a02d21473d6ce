/*
 * Receives the outcome of a video call parameter request. Success opens the video call on the
 * current activity with the list source label and the scenario from the parameters; failure logs
 * the error message under a failure key.
 */
package app.chat.notification

import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import callback.ResultCallback

class VideoCallParamCallback : ResultCallback<CallParams> {
    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().startVideoCallWithState(
            ActivityHolder.getInstance().activity, callParams,
            "main_conversation_call_list",
            true,
            callType = "call",
            scenario = callParams.scenario
        )
    }

    override fun onError(e: Throwable) {
        val message = e.message
        val logWrapper = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
        // A throwable without a message is logged with an empty reason.
        CommonUtils.putStringParam(logWrapper, "reason", message ?: "")
        CommonUtils.logBundleWrapper(logWrapper)
    }
}
