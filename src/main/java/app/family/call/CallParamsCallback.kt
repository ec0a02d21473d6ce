/*
 * Handles the result of a call-parameter request. A failure logs an analytics event that carries
 * the error message. A success opens the video call from the presenter's activity, using the
 * returned parameters and their scenario.
 */
package app.family.call

import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import app.chat.message.item.intent.ChatIntentModel
import callback.ResultCallback

class CallParamsCallback(
private val presenter: FamilyPresenter, private val listener: ChatIntentModel) :
    ResultCallback<CallParams> {
    override fun onError(e: Throwable) {
        val reason = e.message
        val bw = CommonUtils.createBundleWrapper(
            "video_call_get_call_param_request_failure")
        // A null exception message is logged as an empty reason instead of null.
        CommonUtils.putStringParam(bw, "reason", reason ?: "")
        CommonUtils.logBundleWrapper(bw)
    }

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().startVideoCallWithState(presenter.activity, callParams, listener.emptyText, true, logFrom = "call", scene = callParams.scenario)
    }
}
