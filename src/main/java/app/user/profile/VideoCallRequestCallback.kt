/*
 * Result callback for the goddess-mode call flow. A failure is logged as an analytics bundle with
 * the error message as the reason. A success starts a video call from the profile.
 */
package app.user.profile

import app.util.CommonUtils
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import callback.ObjectResultCallback

class VideoCallRequestCallback(val activity : UserActivity) : ObjectResultCallback {

    override fun onError(e: Throwable) {
        val message = e.message
        val createBundleWrapper = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
        // A throwable with no message still gets a reason entry, set to an empty string.
        CommonUtils.putStringParam(createBundleWrapper, "reason", message ?: "")
        CommonUtils.logBundleWrapper(createBundleWrapper)
    }

    override fun onSuccess(data: Any?) {
        // The data must be a non-null CallParams; otherwise the cast throws.
        val callParams = data as CallParams
        Router.getInstance().startVideoCallWithState(activity, callParams, "goddess_profile", true, logFrom = "call", scene = callParams.scenario)
    }

}
