/*
 * Receives login-flow events on the main thread and updates LoginCodeFragment in response. A
 * LoginCellphoneClickNextEvent stores the number and triggers the SMS send. The LoginRegSmsEvent
 * reply either restores the resend button or starts a 30-second countdown. The LoginEvent reply
 * routes to the unregister, lock, main or registration screen. SMS and login replies are dropped
 * unless they carry the fragment's request tag, and each accepted outcome is reported to
 * analytics.
 */
package app.login.code

import android.os.Bundle
import android.widget.TextView
import app.common.flags.GlobalFlags
import app.register.LoginEventHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.LoginRegSmsEvent
import com.obvovik.lanling.router.Router
import e.i0.app.init.ToastHelper
import display.AnalyticsManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

class LoginEventHandler(val fragment: LoginCodeFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginCellphoneClickNextEvent) {
        // The number must be stored before startCountdown, which reads it and sends nothing when
        // it is null.
        fragment.cellphone = event.cellphone
        fragment.requireView().findViewById<TextView>(LanlingR.id.cellphone_desc).text =
            fragment.getString(R.string.app_send_msg_code_on, event.cellphone)
        LoginCodeFragment.startCountdown(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginRegSmsEvent) {
        // Drops replies to requests made with any other tag.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return
        val bundle = Bundle()
        // Tracked before the failure check, so both successes and failures are reported with
        // event.code.
        bundle.putString("action_result", event.code)
        val tracker = AnalyticsManager.getInstance().tracker
        if (tracker != null) {
            tracker.track("callphone_auth_code", bundle)
        }
        AnalyticsManager.getInstance().commit()
        if (event.isFailed) {
            fragment.resetResendButton()
            return
        }
        // A previous countdown is disposed first, so a repeated send never leaves two intervals
        // updating the button.
        fragment.countdownDisposable?.dispose()
        // Counts down from 30 once per second; the countdown stops itself when it reaches 0
        fragment.countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .map { 30 - it.toInt() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Tick n maps to 30 - n: the first emission comes at once with 30. Thirty
                    // seconds later, 0 reaches updateCountdown, whose reset disposes this same
                    // subscription.
                    LoginCodeFragment.updateCountdown(fragment, it)
                },
                {
                    it.printStackTrace()
                },
                {
                    LoginCodeFragment.onCountdownFinished(fragment)
                }
            )
        // The success toast shows only for a matching reply that did not fail.
        ToastHelper.getInstance().showToast(fragment.getString(R.string.login_code_sms_send_success_toast), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return
        // A failed login re-enables resend and stops any countdown, then records an error with
        // result -1.
        if (event.isFailed) {
            fragment.resetResendButton()
            val bundle = Bundle()
            bundle.putString("action_type", "error")
            bundle.putString("action_result", "-1")
            val tracker = AnalyticsManager.getInstance().tracker
            if (tracker != null) {
                tracker.track("cellphone_login_register", bundle)
            }
            AnalyticsManager.getInstance().commit()
        } else {
            // Nothing is routed or tracked when the fragment has no activity.
            fragment.activity?.let { activity ->
                when {
                    event.status == "cancellation" -> {
                        Router.getInstance().openLoginUnRegister(activity, event.disableMessage)
                        // The current activity is finished after the unregister screen is opened.
                        fragment.activity?.finish()
                    }
                    event.status == "disable" -> {
                        val bundle = Bundle()
                        bundle.putString("action_type", "lock")
                        bundle.putString("action_result", "0")
                        val tracker = AnalyticsManager.getInstance().tracker
                        if (tracker != null) {
                            tracker.track("cellphone_login_register", bundle)
                        }
                        AnalyticsManager.getInstance().commit()
                        // The lock screen opens only when a cellphone is stored, and it receives
                        // the event's user uid.
                        fragment.cellphone?.let {
                            Router.getInstance().openLockScreen(activity, event.user.uid)
                        }
                    }
                    event.hasSetProfile -> {
                        val bundle = Bundle()
                        bundle.putString("action_type", "login")
                        bundle.putString("action_result", "0")
                        val tracker = AnalyticsManager.getInstance().tracker
                        if (tracker != null) {
                            tracker.track("cellphone_login_register", bundle)
                        }
                        AnalyticsManager.getInstance().commit()
                        // A set profile counts as a login rather than a registration and opens
                        // main tab 0.
                        Router.getInstance().openMainTab(activity, 0)
                    }
                    else -> {
                        val bundle = Bundle()
                        bundle.putString("action_type", "register")
                        bundle.putString("action_result", "0")
                        val tracker = AnalyticsManager.getInstance().tracker
                        if (tracker != null) {
                            tracker.track("cellphone_login_register", bundle)
                        }
                        AnalyticsManager.getInstance().commit()
                        // The event is put into LoginEventHolder before openRegisterSex is called.
                        LoginEventHolder.loginEvent = event
                        // True only when userGroup has a non-null value for
                        // register_process_optimization_v3. Otherwise it is set to false,
                        // overwriting any earlier value.
                        GlobalFlags.enabled = event.userGroup["register_process_optimization_v3"] != null
                        Router.getInstance().openRegisterSex(activity, "cellphone")
                    }
                }
                // Every branch, including cancellation, is followed by this confirm event carrying
                // the registered flag and status.
                val bundle = Bundle()
                bundle.putBoolean("registered", event.hasSetProfile)
                bundle.putString("status", event.status)
                val tracker = AnalyticsManager.getInstance().tracker
                if (tracker != null) {
                    tracker.track("login_auth_code_confirm", bundle)
                }
                AnalyticsManager.getInstance().commit()
            }
        }
    }
}
