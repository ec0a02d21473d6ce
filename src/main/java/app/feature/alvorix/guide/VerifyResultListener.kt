/*
 * Handles the real-identity SDK's finish callback by showing a toast with the result message and
 * logging a verifyFull event with the result's code and message.
 */
package app.feature.alvorix.guide

import e.i0.app.init.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import lib.core.base.runtime.log.LogEvent

class VerifyResultListener : RPEventListener() {

    override fun onFinish(result: RPResult, code: String, message: String) {
        // The code and message are read from the result object, not from the callback's separate
        // parameters.
        ToastHelper.getInstance().showToast(result.message, false)
        val event = LogEvent("verifyFull")
        event.put("code", result.code)
        event.put("message", result.message)
        AppLogClient.getInstance().addEvent(event)
    }

}
