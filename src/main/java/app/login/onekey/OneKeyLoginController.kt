package app.login.onekey

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import app.init2.ConfigManager
import app.login.request.OneclickLoginCallback
import app.login.request.WechatLoginCallback
import app.login.profile.WxApiHolder
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import app.core.analytics.AnalyticsTracker as AppEventTracker
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.login.WechatLoginEvent
import com.obvovik.lanling.feature.login.LoginByPhoneClickListener
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import display.AnalyticsManager
import display.DebugFlags
import display.call.CallCallback
import e.d.c.a.a.a.a.m_2
import e.m.a.a_2
import e.m.a.e.h_2
import e.m.a.e.k_2
import e.m.a.e.l_2
import e.m.a.g.e_2
import e.m.a.g.g_2
import e.m.a.h.w_2
import e.m.a.j.j_2
import app.request.EventRequestFactory
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * This object subscribes itself to AppEventBus in requestPhoneInfo. It stays subscribed until the
 * completed-profile path or an explicit unregister.
 */
object OneKeyLoginController {

    /**
     * This flag is reset on each page open, set from the checkbox, and read by both login buttons
     * and by the click report.
     */
    private var protocolAgreed = false

    /**
     * The tags are plain objects, matched by identity to pair results with requests.
     */
    private val loginRequestTag = Any()
    private val wechatRequestTag = Any()



    // 初始化闪验SDK
    fun initialize(context: Context, listener: e_2) {
        val appContext = context.applicationContext
        val appId = AppConfig.shanyanAppId()
        a_2.a()
        val task = h_2.b()
        val taskContext = appContext.applicationContext
        try {
            e.m.a.i.a_2.b("ProcessShanYanLogger", "initialization")
            task.a = listener
            task.n = taskContext
            e.m.a.d.r = 0
            // The gate takes 1 here, 2 in requestPhoneInfo and 3 when the page is opened.
            if (e.m.a.i.a_2.a(1, taskContext)) {
                e.m.a.i.a_2.b("ProcessShanYanLogger", "initialization start_version", "2.3.4.3", "_appId", appId,
                    "_packageSign", m_2.d(taskContext), "_packageName", m_2.b(taskContext))
                // The executor is created once and reused on later calls.
                if (task.p == null) {
                    task.p = Executors.newSingleThreadExecutor()
                }
                task.a(taskContext, appId)
                val initRunnable = l_2(task, 1)
                // getAndSet lets only the call that finds the flag unset queue the init runnable.
                // Later calls, while the flag stays set, just log.
                if (!e.m.a.d.y.getAndSet(true)) {
                    task.p.execute(initRunnable)
                } else {
                    e.m.a.i.a_2.c("ExceptionShanYanTask", "initialization is in progress")
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            e.m.a.i.a_2.c("ExceptionShanYanTask", "initialization Exception_e", exception)
        }
    }

    // 授权页打开结果
    private fun handleAuthCallback(appCallback: CallCallback, i: Int, str: String) {
        if (i != 1000) {
            appCallback.onError(Exception("can't one key login"))
        }
    }
    // 登录结果
    private fun handleLoginResult(appCallback: CallCallback, i: Int, str: String) {
        if (i != 1000) {
            // Only these four codes report an error and log analytics. Any other code other than
            // 1000 returns without calling the callback.
            if (i == 1003 || i == 1014 || i == 1019 || i == 1023) {
                appCallback.onError(Exception(str))
                // The SDK code is logged as action_result. The success path logs "0".
                val bundle = EventRequestFactory.createBundle("action_result", i.toString())
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("oneclick_SDK_result", bundle)
                AnalyticsManager.getInstance().flushEvents()
                return
            }
            return
        }
        try {
            // optString returns an empty string when "token" is absent, so a missing token is
            // caught here too.
            val optString = JSONObject(str).optString("token")
            if (optString.isNullOrEmpty()) {
                appCallback.onError(Exception("can't one key login"))
                return
            }
            Log.d("OneKeyLoginController","start one key")
            // onSuccess fires before the server request is queued. The server's answer arrives
            // later as a LoginEvent in onEvent.
            appCallback.onSuccess()
            val currentPageTag = OneKeyLoginController.loginRequestTag
            var deviceIdString = SmAntiFraud.getDeviceId()
            // Outside debug builds the stored random device id replaces the SmAntiFraud id. If
            // none is stored, the analytics default id is used instead.
            if (!DebugFlags.isDebugEnabled()) {
                deviceIdString = CommonUtils.getBasicPreferences().getString("key_random_device_id", AnalyticsManager.getInstance().defaultDeviceId)
            }
            val requestBuilder = RequestBuilder.forEvent(LoginEvent::class.java)
            requestBuilder.httpRequest.setRequestUrl(ApiUrls.oneKeyLoginUrl)
            // Failed requests still post a LoginEvent, so the isFailed branch in onEvent gets to
            // log them.
            requestBuilder.eventRequest.setPostEventWhenFail(true)
            requestBuilder.httpRequest.addQueryData("token", optString)
            requestBuilder.httpRequest.addQueryData("deviceId", deviceIdString)
            requestBuilder.httpRequest.addQueryData("bytedanceDeviceId", AnalyticsManager.getInstance().defaultDeviceId)
            // The tag lets onEvent(LoginEvent) skip events from requests this object did not send.
            requestBuilder.eventRequest.setRequestHandler(OneclickLoginCallback(currentPageTag))
            requestBuilder.eventRequest.enqueue()
            (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("oneclick_SDK_result", Bundle().apply { putString("action_result", "0") })
            AnalyticsManager.getInstance().flushEvents()
        } catch (e: JSONException) {
            e.printStackTrace()
            appCallback.onError(Exception("can't one key login"))
        }
    }

    // 请求本机号信息
    fun requestPhoneInfo(appCallback2: CallCallback) {
        // The guard keeps repeated calls from registering the same subscriber twice.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this)
        }
        a_2.a()
        val task = h_2.b()
        val shanYanPhoneInfoCallback = e.m.a.g.d { i, str ->
            showCustomLoginView(appCallback2, i, str)
        }

        try {
            e.m.a.i.a_2.b("ProcessShanYanLogger", "getPhoneInfo")
            task.b = shanYanPhoneInfoCallback
            val instance = w_2.b()
            instance.a = task.n
            instance.c = task.o
            instance.b = 0
            if (e.m.a.i.a_2.a(2, task.n)) {
                // Both the monotonic uptime and the wall-clock time are passed.
                task.a(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis())
                e.m.a.i.a_2.a(task.n, arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            e.m.a.i.a_2.c("ExceptionShanYanTask", "getPhoneInfo Exception", exception)
        }
    }


    fun unregister() {
        AppEventBus.getInstance().unregister(this)
    }

    private fun showCustomLoginView(appCallback: CallCallback, resultCode: Int, message: String) {

        // Only result 1022 goes on to build the page. Every other code ends in onError. Each new
        // page starts with the agreement unticked.
        if (resultCode != 1022) {
            appCallback.onError(Exception("can't one key login"))
            return
        } else {
            protocolAgreed = false
        }

        // Without a foreground activity there is nothing to inflate into, so the flow fails here.
        val activity = ActivityHolder.getInstance().getActivity() ?: run {
            appCallback.onError(Exception("can't one key login"))
            return
        }

        // With a null parent the root's layout params are dropped, so full-size params are set on
        // the next line.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.activity_custom_one_key_login, null, false)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        inflate.findViewById<TextView>(com.obvovik.lanling.R.id.loginByPhoneNum).let { textView ->
            CommonUtils.setOnClickListener(textView, LoginByPhoneClickListener())
        }
        inflate.findViewById<LinearLayout>(com.obvovik.lanling.R.id.wechatLogin).run {
            setOnClickListener {
                onWechatLoginClick(it)
            }
        }
        val resources = activity.resources
        // 配置授权页参数
        a_2.a()


        val builder = e.m.a.h.c.a_2()
        builder.f = false
        builder.w = true

        builder.J = true

        builder.r0 = 48
        builder.o0 = resources.getColor(R.color.cpColorWhite)
        builder.p0 = resources.getDrawable(R.drawable.common_button_round_selector_gradient)
        builder.i0 = 16

        // 自定义layout样式
        if (builder.G1 == null) {
            builder.G1 = ArrayList()
        }
        builder.G1.add(
            j_2().run {
                a = false
                b = false
                c = inflate
                d = null
                this
            }
        )

        builder.P = 284
        builder.S = 24
        builder.O = true
        builder.N = resources.getColor(R.color.cpColorPrimaryText)
        builder.Z = 12
        builder.U = 322
        builder.X = resources.getColor(R.color.cpColorTertiaryText)
        builder.l0 = 370

        // 协议一的显示内容
        var privacyName = "用户协议"
        var url = ConfigManager.getInstance().getUrl("userProtocol")
        // If either the label or the link fails the check, both are cleared together, so neither
        // is passed on alone.
        if (!e.m.a.i.a_2.c_5(privacyName) || !e.m.a.i.a_2.c_5(url)) {
            url = ""
            privacyName = url
        }
        builder.M0 = privacyName
        builder.N0 = url

        // 协议二的显示内容
        privacyName = "隐私政策"
        url = ConfigManager.getInstance().getUrl("privacyProtocol")
        // Same rule as the first agreement: label and link are kept or cleared as a pair.
        if (!e.m.a.i.a_2.c_5(privacyName) || !e.m.a.i.a_2.c_5(url)) {
            url = ""
            privacyName = url
        }
        builder.O0 = privacyName
        builder.P0 = url

        builder.G0 = "登录即同意"
        builder.H0 = "和"
        builder.I0 = "、"
        builder.J0 = "、"
        builder.K0 = ""
        builder.F0 = true

        builder.z0 = false
        builder.w0 = false
        builder.g1 = CommonUtils.getStringRes(R.string.login_login_please_choose_agree_again)
        builder.t0 = true
        builder.L0 = 12
        builder.o = false
        // Every builder field must be set before this call. Changes made after it are not part of
        // the config.
        val shanYanUIConfig = builder.a()

        e.m.a.i.a_2.b("UIShanYanTask", "setAuthThemeConfig shanYanUIConfig", shanYanUIConfig.toString())
        val themeTask = h_2.b()
        themeTask.g = shanYanUIConfig
        themeTask.i = null
        themeTask.h = null

        a_2.a()
        // 授权页打开回调
        val preLoginCallback = e.m.a.g.h_2 { i, str ->
            handleAuthCallback(appCallback,i,str)
        }
        // 登录结果回调
        val loginCallback = g_2 { i, str ->
            handleLoginResult(appCallback,i,str)
        }

        val task = h_2.b()
        try {
            e.m.a.i.a_2.b("ProcessShanYanLogger", "openLoginAuth")
            val shanYanTask = task

            shanYanTask.c = preLoginCallback
            shanYanTask.d_3 = loginCallback
            shanYanTask.m = false
            if (e.m.a.i.a_2.a(3, shanYanTask.n)) {
                e.m.a.h.o_2.b().a()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            e.m.a.i.a_2.c("ExceptionShanYanTask", "openLoginAuth Exception", exception)
        }
        a_2.a()
        val actionListener = e.m.a.g.a_2 { i, i2, str ->
            onProtocolCheckChanged(i, i2, str);
        }
        val actionTask = h_2.b()
        try {
            e.m.a.i.a_2.b("ProcessShanYanLogger", "setActionListener")
            actionTask.f = actionListener
            e.m.a.d.q = k_2(actionTask)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        // Events carrying another request's tag are ignored.
        if (loginEvent.isNotFromThisRequestTag( loginRequestTag)) {
            return
        }
        a_2.a()
        val task = h_2.b()
        e.m.a.i.a_2.b("ProcessShanYanLogger", "setLoadingVisibility", false)
        // 8 is View.GONE. Nothing happens when task.k is null.
        task.k?.visibility = 8

        if (loginEvent.isFailed) {
            (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("onclick_login_register",
                EventRequestFactory.createBundle("error", "type", "-1", "result", "action_type", "error", "action_result", "-1"))

            AnalyticsManager.getInstance().flushEvents()
            return
        }
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            if (loginEvent.status == "cancellation") {
                Router.getInstance().openLoginUnRegister(activity, loginEvent.disableMessage)
            } else if (loginEvent.status == "disable") {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("onclick_login_register", EventRequestFactory.createBundle("lock", "type", "0", "result", "action_type", "lock", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRoomList(activity, loginEvent.user.uid)
            } else if (loginEvent.hasSetProfile) {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("onclick_login_register",
                    EventRequestFactory.createBundle("login", "type", "0", "result", "action_type", "login", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openMainTab(activity, 0)
                // Only the completed-profile path unregisters. The other outcomes keep this object
                // subscribed.
                unregister()
            } else {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("onclick_login_register",
                    EventRequestFactory.createBundle("register", "type", "0", "result", "action_type", "register", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRegisterSex(activity, "oneclick_cellphone")
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(weChatAuthEvent: WeChatAuthEvent) {
        // This handler does not check a request tag. It reacts to any auth event while subscribed.
        val errCode = weChatAuthEvent.errCode
        (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("wechat_SDK_result", Bundle().apply { putInt("action_result", errCode) })
        AnalyticsManager.getInstance().flushEvents()
        if (weChatAuthEvent.isSuccess) {
            // The same tag is checked in onEvent(WechatLoginEvent) to ignore unrelated results.
            val requestTag: Any? = wechatRequestTag
            val code = weChatAuthEvent.code
            var deviceIdString = SmAntiFraud.getDeviceId()
            if (!DebugFlags.isDebugEnabled()) {
                deviceIdString = CommonUtils.getBasicPreferences().getString("key_random_device_id", AnalyticsManager.getInstance().defaultDeviceId)
            }
            val requestBuilder = RequestBuilder.forEvent(WechatLoginEvent::class.java)
            requestBuilder.httpRequest.setRequestUrl(ApiUrls.wechatLoginUrl)
            // Failures are still posted, so the isFailed branch below logs them.
            requestBuilder.eventRequest.setPostEventWhenFail(true)
            requestBuilder.httpRequest.addQueryData("wechatAuthCode", code)
            requestBuilder.httpRequest.addQueryData("deviceId", deviceIdString)
            requestBuilder.httpRequest.addQueryData("bytedanceDeviceId", AnalyticsManager.getInstance().defaultDeviceId)
            requestBuilder.eventRequest.setRequestHandler(WechatLoginCallback(requestTag))
            requestBuilder.eventRequest.enqueue()
        } else {
            ToastHelper.getInstance().showToast("微信授权失败", true)
        }
        // Detach runs after both success and failure.
        val iwxapi = WxApiHolder.api
        iwxapi?.detach()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wechatLoginEvent: WechatLoginEvent) {
        // Results from requests without this tag are ignored.
        if (wechatLoginEvent.isNotFromThisRequestTag(wechatRequestTag)) {
            return
        }
        if (wechatLoginEvent.isFailed) {
            (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("wechat_login_register",
                EventRequestFactory.createBundle("error", "type", "-1", "result", "action_type", "error", "action_result", "-1"))

            AnalyticsManager.getInstance().flushEvents()
            return
        }
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            if (wechatLoginEvent.status == "cancellation") {
                Router.getInstance().openLoginUnRegister(activity, wechatLoginEvent.disableMessage)
                // This early return has the same effect as falling through: the subscription
                // stays.
                return
            } else if (wechatLoginEvent.status == "disable") {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("wechat_login_register", EventRequestFactory.createBundle("lock", "type", "0", "result", "action_type", "lock", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRoomList(activity, wechatLoginEvent.user.uid)
            } else if (wechatLoginEvent.hasSetProfile) {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("wechat_login_register",
                    EventRequestFactory.createBundle("login", "type", "0", "result", "action_type", "login", "action_result", "0"))

                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openMainTab(activity, 0)
                // As in the one-key flow, only the completed-profile path unregisters.
                unregister()
            } else {
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("wechat_login_register",
                    EventRequestFactory.createBundle("register", "type", "0", "result", "action_type", "register", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRegisterSex(activity, "wechat")
            }
        }
    }


    fun onWechatLoginClick(view: View) {
        e.k.a.n.c.a(view)
        // The click is logged before the agreement check, so blocked clicks are recorded too.
        reportLoginClick("wechat")
        if (!protocolAgreed) {
            ToastHelper.getInstance().showToastRes(R.string.login_login_please_choose_agree_again)
            return
        }
        val activity: Activity? = ActivityHolder.getInstance().activity
        if (activity != null) {
            val createWXAPI = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId(), true)
            // The instance is kept in WxApiHolder so the auth-result handler can detach it
            // afterwards.
            WxApiHolder.api = createWXAPI
            if (createWXAPI != null) {
                // With WeChat not installed, only a toast is shown and no auth request is sent.
                if (!createWXAPI.isWXAppInstalled) {
                    ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                } else {
                    val req = EventRequestFactory.createAuthRequest(createWXAPI)
                    req.state = WechatConfig.wechatState
                    req.scope = "snsapi_userinfo"
                    createWXAPI.sendReq(req)
                }
            }
        }
    }

    // 授权页操作回调：协议勾选变化、一键登录按钮点击
    fun onProtocolCheckChanged(i: Int, i2: Int, str: String?) {
        // Action 2 updates the agreement flag, and action 3 logs a click. Every other action is
        // ignored.
        if (i != 2) {
            if (i == 3) {
                reportLoginClick("oneclick_cellphone")
                // Both branches return. The toast is the only difference when the agreement is not
                // ticked.
                if (!protocolAgreed) {
                    ToastHelper.getInstance().showToastRes(R.string.login_login_please_choose_agree_again)
                    return
                }
                return
            }
            return
        }
        // Action 2 carries the checkbox state in i2, and 1 means ticked. This flag gates WeChat
        // login and the toast for action 3.
        protocolAgreed = i2 == 1
        // Analytics errors are caught so the agreement flag above is still updated.
        try {
            if (AnalyticsManager.getInstance().isTrackingEnabled) {
                val e = java.lang.Boolean.valueOf(i2 == 1)
                (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("protocol_check_box_click", Bundle().apply {
                    putBoolean("result", e)
                })
                AnalyticsManager.getInstance().flushEvents()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun reportLoginClick(loginType: String) {
        // Exceptions are swallowed here, so analytics failures never interrupt a login click.
        try {
            if (!AnalyticsManager.getInstance().isTrackingEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("login_type", loginType)
            bundle.putBoolean("agree_protocol", protocolAgreed)
            val currentDeviceId = SmAntiFraud.getDeviceId()
            bundle.putString("deviceId", currentDeviceId)
            (AnalyticsManager.getInstance().tracker as AppEventTracker?)?.trackDebugEvent("login_click", bundle)
            AnalyticsManager.getInstance().flushEvents()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun onEmptyCallback(i: Int) {


    }


}
