/*
 * Drives the verification-code step of cellphone login. The fragment holds the cellphone and a
 * per-instance request tag. LoginEventHandler, bound in onViewCreated, fills in the cellphone and
 * calls startCountdown, which sends the SMS-code request and disables resend. The handler then
 * runs a countdown whose ticks come back through updateCountdown. Once four digits are typed,
 * onCodeFilled sends the login request, and the handler routes its result. resetResendButton is
 * the shared way back to an enabled resend button and a stopped countdown.
 */
package app.login.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.BaseFragment
import app.login.request.CellphoneLoginCallback
import e.i0.app.config.ApiUrls as UrlConfig
import app.util.CommonUtils
import com.github.gongw.VerifyCodeView
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.LoginRegSmsEvent
import com.obvovik.lanling.feature.login.fragment.LoginCodeBackClickListener as InitBindBackListener
import com.obvovik.lanling.feature.login.fragment.LoginCodeCountdownClickListener
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import display.AnalyticsManager
import display.DebugFlags
import io.reactivex.disposables.Disposable
import ui.keyboard.hideKeyboard
import ui.keyboard.showKeyboard
import com.obvovik.lanling.R as LanlingR

class LoginCodeFragment : BaseFragment() {

    /**
     * A fresh object for each fragment instance, so its identity alone marks this screen's
     * requests. LoginEventHandler ignores any SMS or login event that does not carry it.
     */
    val requestTag = Any()
    /**
     * Stays null until LoginEventHandler receives LoginCellphoneClickNextEvent. Until then
     * startCountdown and onCodeFilled send nothing.
     */
    var cellphone: String? = null
    /**
     * Assigned by LoginEventHandler when an SMS code is sent, and disposed on reset and on
     * destroy.
     */
    var countdownDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_code, container, false)
    }

    /**
     * On every change to visible, the page is tracked again and the keyboard is shown for the code
     * view. The view can still be null here, hence the safe call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            AnalyticsManager.getInstance().trackPage("login_auth_code__page")
            view?.findViewById<View>(LanlingR.id.edit_text).showKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(requireView().findViewById<View>(LanlingR.id.back), InitBindBackListener)
        requireView().findViewById<VerifyCodeView>(LanlingR.id.edit_text).setOnAllFilledListener { onCodeFilled(this, it) }
        CommonUtils.setOnClickListener(requireView().findViewById<View>(LanlingR.id.resend), LoginCodeCountdownClickListener(this))
        AppEventBus.bindContainerAndHandler(this, LoginEventHandler(this))
    }

    /**
     * Stops a running countdown so its main-thread ticks do not reach a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
    }

    /**
     * Shared by a failed SMS send, a failed login, a countdown reaching zero and countdown
     * completion. It restores the enabled text, color and clickability, then disposes the
     * countdown; this dispose is what ends the ticking at zero.
     */
    fun resetResendButton() {
        requireView().findViewById<TextView>(LanlingR.id.resend).text =
            CommonUtils.getStringRes(R.string.login_code_resend_enable)
        requireView().findViewById<TextView>(LanlingR.id.resend)
            .setTextColor(requireContext().getColor(R.color.colorSecondary))
        requireView().findViewById<TextView>(LanlingR.id.resend).isEnabled = true
        countdownDisposable?.dispose()
    }

    companion object {

        // Logs in once all four digits of the verification code are entered
        @JvmStatic
        fun onCodeFilled(fragment: LoginCodeFragment, code: String?) {
            // Any other length, or null, is ignored. The keyboard is hidden whenever four digits
            // arrive, even when no cellphone is set and nothing is sent.
            if (code != null && code.length == 4) {
                val cellphone = fragment.cellphone
                if (cellphone != null) {
                    val deviceId = SmAntiFraud.getDeviceId()
                    // With debug flags off, the id comes from basic preferences under
                    // key_random_device_id, falling back to the analytics device id. With them on,
                    // the SmAntiFraud id is sent.
                    val loginDeviceId = if (!DebugFlags.isEnabled()) {
                        CommonUtils.getBasicPreferences()
                            .getString("key_random_device_id", AnalyticsManager.getInstance().getDeviceId())
                    } else {
                        deviceId
                    }
                    val builder = RequestBuilder.create(LoginEvent::class.java)
                    builder.requestData.setRequestUrl(UrlConfig.loginByCellphone)
                    builder.requestData.addQueryData("cellphone", cellphone)
                    builder.requestData.addQueryData("code", code)
                    builder.requestData.addQueryData("deviceId", loginDeviceId)
                    builder.requestData.addQueryData("bytedanceDeviceId", AnalyticsManager.getInstance().getDeviceId())
                    // The callback is built with the fragment's request tag, the same tag
                    // LoginEventHandler checks on each LoginEvent.
                    builder.request.setRequestHandler(CellphoneLoginCallback(fragment.requestTag))
                    builder.request.enqueue()
                }
                fragment.view?.findViewById<View>(LanlingR.id.edit_text).hideKeyboard()
            }
        }

        /**
         * Sends the SMS-code request for the stored cellphone and disables resend until a reply
         * arrives. With no cellphone, nothing changes.
         */
        @JvmStatic
        fun startCountdown(fragment: LoginCodeFragment) {
            val cellphone = fragment.cellphone
            if (cellphone != null) {
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend).text =
                    CommonUtils.getStringRes(R.string.login_code_resend_enable)
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend).isEnabled = false
                val request = JsonEventRequest(fragment.requestTag, LoginRegSmsEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.sendSmsCode)
                // Failure events are posted too. The handler's failed branch is what re-enables
                // the resend button.
                request.setPostEventWhenFail(true)
                requestData.addQueryData("cellphone", cellphone)
                request.enqueue()
                val bundle = Bundle()
                bundle.putString("mobile", cellphone)
                val tracker = AnalyticsManager.getInstance().tracker
                if (tracker != null) {
                    tracker.track("login_auth_code_send", bundle)
                }
                AnalyticsManager.getInstance().commit()
            }
        }

        /**
         * Called with 30, 29, ... 0 from the countdown. For example, 12 shows the disabled-resend
         * text filled with "12" in the third-text color, while 0 resets the button instead.
         */
        @JvmStatic
        fun updateCountdown(fragment: LoginCodeFragment, count: Int) {
            if (count == 0) {
                fragment.resetResendButton()
            } else {
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend).text =
                    CommonUtils.getStringRes(R.string.login_code_resend_disable, count.toString())
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                    .setTextColor(fragment.requireContext().getColor(R.color.colorThirdText))
            }
        }

        /**
         * Restores the resend button when the countdown stream completes.
         */
        @JvmStatic
        fun onCountdownFinished(fragment: LoginCodeFragment) {
            fragment.resetResendButton()
        }
    }
}
