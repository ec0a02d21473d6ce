/*
 * Sends named analytics events for the match-call flow. Each method creates a bundle wrapper under
 * a fixed event name, adds its string or long parameters by key, and logs it at once. No state is
 * kept between calls.
 */
package app.rallalia.log

import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum
import app.util.CommonUtils

object RallaLiaLogger {

    @JvmStatic
    fun logHangup(timeInSec: Long, reason: String, type: String, payMode: String, matchType: String) {
        val wrapper =
            CommonUtils.createBundleWrapper("video_match_call_hangup")
        CommonUtils.putStringParam(wrapper, "reason", reason)
        CommonUtils.putLongParam(wrapper, "total_time", timeInSec)
        CommonUtils.putStringParam(wrapper, "type", type)
        CommonUtils.putStringParam(wrapper, "oder_type", matchType)
        CommonUtils.putStringParam(wrapper, "mode", payMode)
        CommonUtils.logBundleWrapper(wrapper)
    }

    @JvmStatic
    fun logCallConnectSuccess(payMode: String, matchType: String) {
        val wrapper =
            CommonUtils.createBundleWrapper("video_match_call_connect_success")
        CommonUtils.putStringParam(wrapper, "mode", payMode)
        CommonUtils.putStringParam(wrapper, "order_type", matchType)
        CommonUtils.logBundleWrapper(wrapper)
    }

    @JvmStatic
    fun logLaunchFailure(reason: String) {
        val wrapper =
            CommonUtils.createBundleWrapper("video_match_call_failure")
        CommonUtils.putStringParam(wrapper, "reason", reason)
        CommonUtils.logBundleWrapper(wrapper)
    }

    @JvmStatic
    fun logEvaluateRequest(type: EvaluateEnum) {
        val wrapper =
            CommonUtils.createBundleWrapper("video_match_evaluate_request_start")
        // The enum's type string is logged, not its constant name.
        CommonUtils.putStringParam(wrapper, "evaluate", type.type)
        CommonUtils.logBundleWrapper(wrapper)
    }
}
