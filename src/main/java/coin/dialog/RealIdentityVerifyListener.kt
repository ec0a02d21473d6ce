/*
 * Handles the end of a real-person verification run: onFinish shows the result message as a toast
 * and logs a "verifyFull" event with the result's code and message.
 */
package coin.dialog

import e.i0.app.init.ToastHelper
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.obvovik.lanling.log.AppLogClient
import lib.core.base.runtime.log.LogEvent

class RealIdentityVerifyListener: RPEventListener() {
    override fun onFinish(rpResult: RPResult, certifyId: String, ext: String) {
        ToastHelper.getInstance().showToast(rpResult.message, false)
        AppLogClient.getInstance().log(LogEvent("verifyFull").also {
            it.put("code", rpResult.code);
            it.put("message", rpResult.message)
        })
    }
}
