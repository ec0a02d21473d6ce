/*
 * Receives the end of a real-identity verification run started from the withdrawal dialog. It
 * shows the result message as a toast, logs a verifyFull event with the result's code and message,
 * and then closes that dialog.
 */
package app.newuser.dialog

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import e.i0.app.init.ToastHelper
import lib.core.base.runtime.log.LogEvent

class FullVerifyListener(private val dialog: NewUserWithdrawalTaskDialog) : RPEventListener() {
    override fun onFinish(result: RPResult, code: String, message: String) {
        ToastHelper.getInstance().showToast(result.message, false)
        val logEvent = LogEvent("verifyFull")
        logEvent.addParam("code", result.code)
        logEvent.addParam("message", result.message)
        AppLogClient.getInstance().recordLog(logEvent)
        dialog.dismissAllowingStateLoss()
    }
}
