/*
 * Handles the one-click login reply in the same way as the cellphone login, tagging analytics with
 * login_type oneclick_login. The response code is tracked under login_status, and the data object
 * is wrapped in a LoginEvent with the caller's source. That event is posted when the request
 * finishes. A failure only tracks the exception text.
 */
package app.login.request

import android.os.Bundle
import com.obvovik.lanling.event.login.LoginEvent
import display.AnalyticsManager
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import network.RequestCallback

class OneclickLoginCallback(private val source: Any) : RequestCallback {

    override fun onRequestFail(failData: FailData) {

        val exception = failData.exception.toString()
        val bundle = Bundle()
        bundle.putString("login_type", "oneclick_login")
        bundle.putString("login_result", exception)
        AnalyticsManager.getInstance().tracker?.track("login_status", bundle)
        AnalyticsManager.getInstance().clear()
    }

    override fun onRequestFinish(o: Any?) {
        (o as LoginEvent?)?.post()
    }

    override fun processOriginData(o: Any?): Any {
        val jd = o as JsonData
        val jp = jd.optJson("data")
        val errCode = jd.optString("code")
        val bundle = Bundle()
        bundle.putString("login_type", "oneclick_login")
        bundle.putString("login_result", errCode)
        AnalyticsManager.getInstance().tracker?.track("login_status", bundle)
        AnalyticsManager.getInstance().clear()
        return LoginEvent(source, jp)
    }
}
