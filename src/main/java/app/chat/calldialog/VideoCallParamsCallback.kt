/*
 * Receives the result of the video online-status query. An error logs a failure event with the
 * exception message, and the dialog stays open. Success starts the video call when an activity
 * exists and always dismisses the dialog.
 */
package app.chat.calldialog

import app.util.CommonUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import callback.ResultCallback

class VideoCallParamsCallback(private val owner: ChatCallOutDialogFragment):
	ResultCallback<CallParams> {
	override fun onError(e: Throwable) {
		val reason = e.message
		val failureEvent = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
		// A null exception message is logged as "".
		CommonUtils.putStringParam(failureEvent, "reason", reason ?: "")
		CommonUtils.logBundleWrapper(failureEvent)
	}

	/**
	 * 获取新的callParams
	 */
	override fun onSuccess(callParams: CallParams) {

		val activity = owner.activity
		if (activity != null) {
			Router.getInstance().startVideoCallWithState(activity, callParams, ChatCallOutDialogFragment.fromSource, true, callType = "call", scenario = callParams.scenario)
		}
		// Runs even when the activity is null, so the dialog closes without starting a call.
		owner.dismiss()
	}

}
