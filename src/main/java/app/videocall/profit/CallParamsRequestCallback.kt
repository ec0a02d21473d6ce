/*
 * Handles the result of a call-parameter request. On success it starts a trial video call from the
 * holder's current activity, using the returned parameters and their scenario. On failure it logs
 * an event carrying the exception message.
 */
package app.videocall.profit

import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import callback.ResultCallback
import e.i0.app.init.ActivityHolder

class CallParamsRequestCallback : ResultCallback<CallParams> {

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().startVideoCallWithState(
            ActivityHolder.getInstance().activity, callParams, "",
            true, where = "trial",
            scene = callParams.scenario)
    }

    override fun onError(e: Throwable) {
        val reason = e.message
        val bundleWrapper = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
        // An exception without a message still logs the event, with an empty reason.
        CommonUtils.putStringParam(bundleWrapper, "reason", reason ?: "")
        CommonUtils.logBundleWrapper(bundleWrapper)
    }
}
