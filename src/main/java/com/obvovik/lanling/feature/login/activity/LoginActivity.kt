/*
 * Main login screen offering cellphone and WeChat login, both gated on the protocol checkbox. Each
 * login tap is first reported to analytics with the login type, checkbox state and device id, then
 * isProtocolChecked decides whether to continue. Checking the box may start a one-key phone info
 * lookup, and WeChat results arrive through the WechatLoginEventHandler bound at the end of
 * onCreate. The WeChat API object is kept in wxApi so that onDestroy can detach it.
 */
package com.obvovik.lanling.feature.login.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.router.Router
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import app.init2.ConfigManager
import app.login.onekey.OneKeyLoginController
import app.login.event.WechatLoginEventHandler
import app.config.wechat.WechatConfig
import app.activity.callback.LogErrorCallback
import app.router.LinkRouter as WebRouter
import app.request.EventRequestFactory
import app.track.ClickTracker
import display.AnalyticsManager
import display.DebugFlags
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.goneIf
import app.util.ext.createLazy
import app.util.CommonUtils.onClick
import app.util.CommonUtils.getBasicPreferences

class LoginActivity : ToolbarActivity() {
    val logTag = "==>LoginActivity"
    /**
     * Replaced on every WeChat tap; only the latest instance is detached in onDestroy.
     */
    var wxApi: IWXAPI? = null
    /**
     * Built lazily, so the dialog exists only once it is first used.
     */
    val progressDialog = createLazy {
        ProgressDialog(this).apply {
            setMessage(getStringRes(R.string.common_loading_please_wait))
        }
    }
    val lock = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_login)
        val randomDeviceID = findViewById<TextView>(id.randomDeviceID)
        // The device-id label is visible only in debug builds; goneIf(true) hides it otherwise.
        if (DebugFlags.isDebugEnabled()) {
            randomDeviceID.goneIf(false)
        } else {
            randomDeviceID.goneIf(true)
        }
        randomDeviceID.onClick {
            // Builds a value such as "<prefix>-0.4271" and stores it under key_random_device_id in
            // the basic preferences, then shows it on the label.
            val newString = "${DebugFlags.deviceIdPrefix}-${Math.random()}"
            getBasicPreferences()
                .edit()
                .putString("key_random_device_id", newString)
                .apply()
            findViewById<TextView>(id.randomDeviceID).text = "DeviceId:$newString"
        }
        findViewById<TextView>(id.cellphone_login_button).onClick {
            // The click is reported before the protocol check, so taps with the box unchecked are
            // also recorded.
            reportLoginClick("cellphone")
            if (!isProtocolChecked()) {
                return@onClick
            }
            Router.getInstance().openActivityClass(this, LoginCellphoneActivity::class.java)
        }
        findViewById<FrameLayout>(id.wechat_login_layout).onClick {
            reportLoginClick("wechat")
            if (!isProtocolChecked()) {
                return@onClick
            }
            val wechatApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
            wxApi = wechatApi
            // If no API object was created, the tap ends without any message.
            wechatApi ?: return@onClick
            if (!wechatApi.isWXAppInstalled) {
                ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                return@onClick
            }
            // 发起微信登录
            val req = EventRequestFactory.createWechatAuthRequest(wechatApi).apply {
                // The request carries the configured state value and asks for the snsapi_userinfo
                // scope.
                state = WechatConfig.wechatState
                scope = "snsapi_userinfo"
            }
            wechatApi.sendReq(req)
        }
        findViewById<EmojiTextView>(id.user_text).onClick {
            WebRouter.Navigator.openWebPage(this,
                ConfigManager.getInstance().getUrl("userProtocol"))
        }
        findViewById<EmojiTextView>(id.privacy_text).onClick {
            WebRouter.Navigator.openWebPage(this,
                ConfigManager.getInstance().getUrl("privacyProtocol"))
        }
        findViewById<CheckBox>(id.cbProtocol).setOnCheckedChangeListener { buttonView, isChecked ->
            ClickTracker.trackClick(buttonView)
            // The lookup runs only when the box becomes checked and the read-phone-state
            // permission is held. It fires once, 250 ms later on the main thread, and any error
            // goes to a logging callback.
            if (isChecked
                && LaunchHelper.hasReadPhoneStatePermission()
            ) {
                Observable.timer(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        OneKeyLoginController.instance.requestPhoneInfo(LogErrorCallback())
                    }
            }
            // Analytics errors are caught and printed so they cannot break checkbox handling.
            try {
                if (AnalyticsManager.getInstance().isEnabled) {
                    val bundle = Bundle().apply {
                        putBoolean("result", isChecked)
                    }
                    AnalyticsManager.getInstance().tracker
                        ?.track("protocol_check_box_click", bundle)
                    AnalyticsManager.getInstance().flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppEventBus.bindContainerAndHandler(this, WechatLoginEventHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
    }


    /**
     * Reads the checkbox at call time, so the reported agree_protocol value is the state at the
     * moment of the tap.
     */
    private fun reportLoginClick(type: String) {
        try {
            if (AnalyticsManager.getInstance().isEnabled) {
                val bundle = Bundle().apply {
                    putString("login_type", type)
                    putBoolean("agree_protocol", findViewById<CheckBox>(id.cbProtocol).isChecked)
                    putString("deviceId", SmAntiFraud.getDeviceId())
                }
                AnalyticsManager.getInstance().tracker
                    ?.track("login_click", bundle)
                AnalyticsManager.getInstance().flush()
            }
        }  catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isProtocolChecked(): Boolean {
        // Shows a toast and returns false when the box is unchecked; callers stop the login flow
        // on false.
        if (!findViewById<CheckBox>(id.cbProtocol).isChecked) {
           ToastHelper.getInstance().showToast("请先勾选下方协议后再登录", true)
            return false
        }
        return true
    }

}
