/*
 * Reports the end of a face verification run by showing the result message as a toast and logging
 * its code and message as a "verifyFull" event.
 */
package coin.dialog

import e.i0.app.init.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import lib.core.base.runtime.log.LogEvent

class VerifyFinishListener : RPEventListener() {

    override fun onFinish(result: RPResult, code: String, message: String) {
        ToastHelper.getInstance().showToast(result.message, false)
        val logEvent = LogEvent("verifyFull")
        logEvent.put("code", result.code)
        logEvent.put("message", result.message)
        AppLogClient.getInstance().addLog(logEvent)
    }
}
