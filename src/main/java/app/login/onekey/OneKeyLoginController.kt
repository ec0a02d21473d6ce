/*
 * Runs phone-number one-click login through the ShanYan SDK, with a WeChat login button on the
 * same authorization page. requestPhoneInfo subscribes this object to the app event bus and asks
 * the SDK for phone info. On code 1022, showCustomLoginView themes the page, adds a custom view
 * with phone-number and WeChat buttons, and opens it. The SDK token or the WeChat auth code is
 * sent to the server through RequestBuilder, and results come back as LoginEvent or
 * WechatLoginEvent, which are filtered by private request tags and routed to lock, unregister,
 * main-tab or registration screens. protocolAgreed follows the page checkbox, gates WeChat login
 * and is reported with click analytics.
 */
package app.login.onekey

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import app.init2.ConfigManager
import app.login.request.OneclickLoginCallback
import app.login.request.WechatLoginCallback
import app.login.profile.WxApiHolder
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.login.LoginEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.login.WechatLoginEvent
import com.obvovik.lanling.feature.login.OpenLoginAuthClickListener
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import display.AnalyticsManager
import display.DebugFlags
import callback.CallCallback
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ActionListener
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import app.request.EventRequestFactory
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Executors

object OneKeyLoginController {
    /**
     * Returns the object itself, so callers that use instance reach the same singleton, with the
     * same protocolAgreed and tags.
     */
    val instance get() = this

    /**
     * Set to false each time the page is built, and changed afterwards only by action 2 in
     * onProtocolCheckChanged. It is read by onWechatLoginClick, by action 3 and by
     * reportLoginClick.
     */
    var protocolAgreed = false

    /**
     * Plain Any instances, so each tag is a distinct object. The request handlers get these tags,
     * and the onEvent handlers return early for events that isNotFromThisRequestTag rejects
     * against them.
     */
    private val loginRequestTag = Any()
    private val wechatRequestTag = Any()



    // 初始化闪验SDK
    fun initialize(context: Context, listener: InitListener) {
        // Passes the application context rather than the one given, so the Activity a caller
        // passes is not the context handed to the SDK.
        val appContext = context.applicationContext
        val appId = AppConfig.shanyanAppId()
        OneKeyLoginManager.getInstance().init(appContext, appId, listener)
    }

    // 授权页打开结果
    private fun handleAuthCallback(appCallback: CallCallback, i: Int, str: String) {
        // Only 1000 counts as the page opening; any other code reports an error. Code 1000
        // produces no callback here, and success is signalled later by handleLoginResult.
        if (i != 1000) {
            appCallback.onError(Exception("can't one key login"))
        }
    }
    // 登录结果
    private fun handleLoginResult(appCallback: CallCallback, i: Int, str: String) {
        // Of the non-1000 codes, only 1003, 1014, 1019 and 1023 call onError and log
        // oneclick_SDK_result. For example, 1014 gives onError(Exception(str)) and action_result
        // "1014". Any other non-1000 code returns with no callback and no event.
        if (i != 1000) {
            if (i == 1003 || i == 1014 || i == 1019 || i == 1023) {
                appCallback.onError(Exception(str))
                val bundle = EventRequestFactory.createBundle("action_result", i.toString())
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("oneclick_SDK_result", bundle)
                AnalyticsManager.getInstance().flushEvents()
                return
            }
            return
        }
        try {
            // A missing "token" key yields an empty string from optString, which goes to onError;
            // a string that is not valid JSON lands in the catch block instead.
            val optString = JSONObject(str).optString("token")
            if (optString.isNullOrEmpty()) {
                appCallback.onError(Exception("can't one key login"))
                return
            }
            Log.d("OneKeyLoginController","start one key")
            // onSuccess fires before the server request is sent. The server's answer arrives later
            // as LoginEvent in onEvent.
            appCallback.onSuccess()
            val currentPageTag = OneKeyLoginController.loginRequestTag
            // The anti-fraud SDK id is sent only when debug is enabled. Otherwise the stored
            // key_random_device_id preference is used, falling back to the analytics default id.
            // The WeChat path repeats this choice.
            var deviceIdString = SmAntiFraud.getDeviceId()
            if (!DebugFlags.isDebugEnabled()) {
                deviceIdString = CommonUtils.getBasicPreferences().getString("key_random_device_id", AnalyticsManager.getInstance().defaultDeviceId)
            }
            val requestBuilder = RequestBuilder.forEvent(LoginEvent::class.java)
            requestBuilder.httpRequest.setRequestUrl(ApiUrls.oneKeyLoginUrl)
            // onEvent(LoginEvent) has an isFailed branch that logs an error event for failed
            // requests.
            requestBuilder.eventRequest.setPostEventWhenFail(true)
            requestBuilder.httpRequest.addQueryData("token", optString)
            requestBuilder.httpRequest.addQueryData("deviceId", deviceIdString)
            requestBuilder.httpRequest.addQueryData("bytedanceDeviceId", AnalyticsManager.getInstance().defaultDeviceId)
            // The handler carries loginRequestTag, the tag onEvent(LoginEvent) checks before
            // acting on the result.
            requestBuilder.eventRequest.setRequestHandler(OneclickLoginCallback(currentPageTag))
            requestBuilder.eventRequest.enqueue()
            // action_result "0" is logged once the request is queued, not when the server answers.
            AnalyticsManager.getInstance().tracker?.trackDebugEvent("oneclick_SDK_result", Bundle().apply { putString("action_result", "0") })
            AnalyticsManager.getInstance().flushEvents()
        } catch (e: JSONException) {
            e.printStackTrace()
            appCallback.onError(Exception("can't one key login"))
        }
    }

    // 请求本机号信息
    fun requestPhoneInfo(appCallback2: CallCallback) {
        // Registers only if not already registered, so repeated calls keep one subscription. It
        // stays registered until unregister runs, which the handlers do only for a user whose
        // profile is set.
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this)
        }
        val shanYanPhoneInfoCallback = GetPhoneInfoListener { i, str ->
            showCustomLoginView(appCallback2, i, str)
        }
        // The result goes straight to showCustomLoginView, which opens the page only for code
        // 1022.
        OneKeyLoginManager.getInstance().getPhoneInfo(shanYanPhoneInfoCallback)
    }


    /**
     * Called from both login-result handlers after routing to the main tab, and open to outside
     * callers.
     */
    fun unregister() {
        AppEventBus.getInstance().unregister(this)
    }

    private fun showCustomLoginView(appCallback: CallCallback, resultCode: Int, message: String) {

        // Any code other than 1022 reports an error. The reset to false matches
        // setPrivacyState(false) below, so the flag and the unticked checkbox start out together.
        if (resultCode != 1022) {
            appCallback.onError(Exception("can't one key login"))
            return
        } else {
            protocolAgreed = false
        }

        // Without a current activity there is nothing to inflate into, so the caller gets an error
        // and no page opens.
        val activity = ActivityHolder.getInstance().getActivity() ?: run {
            appCallback.onError(Exception("can't one key login"))
            return
        }

        // Inflated with a null root, so no layout params come from a parent; they are set
        // explicitly to fill the page.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.activity_custom_one_key_login, null, false)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        inflate.findViewById<TextView>(com.obvovik.lanling.R.id.loginByPhoneNum).let { textView ->
            CommonUtils.setOnClickListener(textView, OpenLoginAuthClickListener)
        }
        // The WeChat button goes through onWechatLoginClick, which refuses to continue until
        // protocolAgreed is true.
        inflate.findViewById<LinearLayout>(com.obvovik.lanling.R.id.wechatLogin).run {
            setOnClickListener {
                onWechatLoginClick(it)
            }
        }
        val resources = activity.resources
        // 配置授权页参数
        val builder = ShanYanUIConfig.Builder()
        builder.setFullScreen(false)
        builder.setAuthNavHidden(true)

        builder.setLogoHidden(true)

        builder.setLogBtnHeight(48)
        builder.setLogBtnTextColor(resources.getColor(R.color.cpColorWhite))
        builder.setLogBtnImgPath(resources.getDrawable(R.drawable.common_button_round_selector_gradient))
        builder.setLogBtnTextSize(16)

        // 自定义layout样式
        builder.addCustomView(inflate, false, false, null)

        // The Y offsets grow from number (284) to slogan (322) to login button (370), stacking the
        // three downward.
        builder.setNumFieldOffsetY(284)
        builder.setNumberSize(24)
        builder.setNumberBold(true)
        builder.setNumberColor(resources.getColor(R.color.cpColorPrimaryText))
        builder.setSloganTextSize(12)
        builder.setSloganOffsetY(322)
        builder.setSloganTextColor(resources.getColor(R.color.cpColorTertiaryText))
        builder.setLogBtnOffsetY(370)

        // 协议一的显示内容
        var privacyName = "用户协议"
        var url = ConfigManager.getInstance().getUrl("userProtocol")
        // privacyName is a literal here, so only an empty url triggers this. Then both name and
        // url become empty strings before they are passed to the SDK.
        if (TextUtils.isEmpty(privacyName) || TextUtils.isEmpty(url)) {
            url = ""
            privacyName = url
        }
        builder.setAppPrivacyOne(privacyName, url)

        // 协议二的显示内容
        privacyName = "隐私政策"
        url = ConfigManager.getInstance().getUrl("privacyProtocol")
        // Same rule for the second agreement: a missing privacyProtocol url clears both values.
        if (TextUtils.isEmpty(privacyName) || TextUtils.isEmpty(url)) {
            url = ""
            privacyName = url
        }
        builder.setAppPrivacyTwo(privacyName, url)

        builder.setPrivacyText("登录即同意", "和", "、", "、", "")
        builder.setPrivacyOffsetGravityLeft(true)

        builder.setCheckBoxHidden(false)
        // The checkbox starts unticked, matching protocolAgreed being reset to false above.
        builder.setPrivacyState(false)
        builder.setPrivacyCustomToastText(CommonUtils.getStringRes(R.string.login_login_please_choose_agree_again))
        // The SDK's own toast is hidden; for action 3, onProtocolCheckChanged shows the same
        // string resource through ToastHelper.
        builder.setPrivacyCustomToastHidden(true)
        builder.setPrivacyTextSize(12)
        builder.setStatusBarHidden(false)
        val shanYanUIConfig = builder.build()

        // The theme is applied before openLoginAuth below.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig)

        // 授权页打开回调
        val preLoginCallback = OpenLoginAuthListener { i, str ->
            handleAuthCallback(appCallback,i,str)
        }
        // 登录结果回调
        val loginCallback = OneKeyLoginListener { i, str ->
            handleLoginResult(appCallback,i,str)
        }

        // The first callback gets the page-open result and the second gets the login result
        // carrying the token. The action listener is set only after this call.
        OneKeyLoginManager.getInstance().openLoginAuth(false, preLoginCallback, loginCallback)
        val actionListener = ActionListener { action, checkState, str ->
            onProtocolCheckChanged(action, checkState, str);
        }
        OneKeyLoginManager.getInstance().setActionListener(actionListener)

    }

    /**
     * Receives server results on the main thread. Events from other tags are dropped before
     * anything else runs.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginEvent: LoginEvent) {
        if (loginEvent.isNotFromThisRequestTag( loginRequestTag)) {
            return
        }
        // Runs before the isFailed check, so the SDK loading indicator is hidden on failure too.
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)

        if (loginEvent.isFailed) {
            AnalyticsManager.getInstance().tracker?.trackDebugEvent("onclick_login_register",
                EventRequestFactory.createBundle("error", "type", "-1", "result", "action_type", "error", "action_result", "-1"))

            AnalyticsManager.getInstance().flushEvents()
            return
        }
        // With no current activity, a successful result is neither routed nor logged.
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            // Only the hasSetProfile branch unregisters; after the cancellation, lock or
            // registration routes this object stays subscribed.
            if (loginEvent.status == "cancellation") {
                Router.getInstance().openLoginUnRegister(activity, loginEvent.disableMessage)
            } else if (loginEvent.status == "disable") {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("onclick_login_register", EventRequestFactory.createBundle("lock", "type", "0", "result", "action_type", "lock", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openLockScreen(activity, loginEvent.user.uid)
            } else if (loginEvent.hasSetProfile) {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("onclick_login_register",
                    EventRequestFactory.createBundle("login", "type", "0", "result", "action_type", "login", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openMainTab(activity, 0)
                unregister()
            } else {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("onclick_login_register",
                    EventRequestFactory.createBundle("register", "type", "0", "result", "action_type", "register", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRegisterSex(activity, "oneclick_cellphone")
            }
        }
    }

    /**
     * Has no tag check, so it handles every WeChatAuthEvent while registered. errCode is logged on
     * both success and failure.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(weChatAuthEvent: WeChatAuthEvent) {
        val errCode = weChatAuthEvent.errCode
        AnalyticsManager.getInstance().tracker?.trackDebugEvent("wechat_SDK_result", Bundle().apply { putInt("action_result", errCode) })
        AnalyticsManager.getInstance().flushEvents()
        if (weChatAuthEvent.isSuccess) {
            // The handler carries wechatRequestTag, which onEvent(WechatLoginEvent) checks; the
            // device id rule is the same as in handleLoginResult.
            val requestTag: Any = wechatRequestTag
            val code = weChatAuthEvent.code
            var deviceIdString = SmAntiFraud.getDeviceId()
            if (!DebugFlags.isDebugEnabled()) {
                deviceIdString = CommonUtils.getBasicPreferences().getString("key_random_device_id", AnalyticsManager.getInstance().defaultDeviceId)
            }
            val requestBuilder = RequestBuilder.forEvent(WechatLoginEvent::class.java)
            requestBuilder.httpRequest.setRequestUrl(ApiUrls.wechatLoginUrl)
            requestBuilder.eventRequest.setPostEventWhenFail(true)
            requestBuilder.httpRequest.addQueryData("wechatAuthCode", code)
            requestBuilder.httpRequest.addQueryData("deviceId", deviceIdString)
            requestBuilder.httpRequest.addQueryData("bytedanceDeviceId", AnalyticsManager.getInstance().defaultDeviceId)
            requestBuilder.eventRequest.setRequestHandler(WechatLoginCallback(requestTag))
            requestBuilder.eventRequest.enqueue()
        } else {
            ToastHelper.getInstance().showToast("微信授权失败", true)
        }
        // The api stored by onWechatLoginClick is detached after both branches. WxApiHolder.api
        // keeps the reference.
        val iwxapi = WxApiHolder.api
        iwxapi?.detach()
    }

    /**
     * Follows onEvent(LoginEvent) with these differences: it returns explicitly after
     * cancellation, logs wechat_login_register, passes "wechat" as the registration source, and
     * never hides the SDK loading view.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wechatLoginEvent: WechatLoginEvent) {
        if (wechatLoginEvent.isNotFromThisRequestTag(wechatRequestTag)) {
            return
        }
        if (wechatLoginEvent.isFailed) {
            AnalyticsManager.getInstance().tracker?.trackDebugEvent("wechat_login_register",
                EventRequestFactory.createBundle("error", "type", "-1", "result", "action_type", "error", "action_result", "-1"))

            AnalyticsManager.getInstance().flushEvents()
            return
        }
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            if (wechatLoginEvent.status == "cancellation") {
                Router.getInstance().openLoginUnRegister(activity, wechatLoginEvent.disableMessage)
                return
            } else if (wechatLoginEvent.status == "disable") {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("wechat_login_register", EventRequestFactory.createBundle("lock", "type", "0", "result", "action_type", "lock", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openLockScreen(activity, wechatLoginEvent.user.uid)
            } else if (wechatLoginEvent.hasSetProfile) {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("wechat_login_register",
                    EventRequestFactory.createBundle("login", "type", "0", "result", "action_type", "login", "action_result", "0"))

                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openMainTab(activity, 0)
                unregister()
            } else {
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("wechat_login_register",
                    EventRequestFactory.createBundle("register", "type", "0", "result", "action_type", "register", "action_result", "0"))
                AnalyticsManager.getInstance().flushEvents()
                Router.getInstance().openRegisterSex(activity, "wechat")
            }
        }
    }


    /**
     * The click is tracked and reported before the protocol check, so clicks made with
     * agree_protocol false are recorded too.
     */
    fun onWechatLoginClick(view: View) {
        Tracker.onClick(view)
        reportLoginClick("wechat")
        if (!protocolAgreed) {
            ToastHelper.getInstance().showToastRes(R.string.login_login_please_choose_agree_again)
            return
        }
        val activity: Activity? = ActivityHolder.getInstance().activity
        if (activity != null) {
            val createWXAPI = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId(), true)
            // Stored before the install check, so the holder is set even when WeChat is missing. A
            // null api skips everything below.
            WxApiHolder.api = createWXAPI
            if (createWXAPI != null) {
                if (!createWXAPI.isWXAppInstalled) {
                    ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                } else {
                    // Sends an auth request with the configured state and the snsapi_userinfo
                    // scope; onEvent(WeChatAuthEvent) handles the auth outcome.
                    val req = EventRequestFactory.createAuthRequest(createWXAPI)
                    req.state = WechatConfig.wechatState
                    req.scope = "snsapi_userinfo"
                    createWXAPI.sendReq(req)
                }
            }
        }
    }

    // 授权页操作回调：协议勾选变化、一键登录按钮点击
    fun onProtocolCheckChanged(action: Int, checkState: Int, str: String?) {
        // Only actions 2 and 3 do anything. Action 3 reports a oneclick_cellphone click and shows
        // the agree toast when unticked, and it starts no login in either case.
        if (action != 2) {
            if (action == 3) {
                reportLoginClick("oneclick_cellphone")
                if (!protocolAgreed) {
                    ToastHelper.getInstance().showToastRes(R.string.login_login_please_choose_agree_again)
                    return
                }
                return
            }
            return
        }
        // Action 2 carries the checkbox state in checkState, and 1 means ticked. This flag gates WeChat
        // login and the toast for action 3.
        protocolAgreed = checkState == 1
        // Exceptions from tracking are printed and swallowed, so they don't propagate out of the
        // SDK action callback.
        try {
            if (AnalyticsManager.getInstance().isTrackingEnabled) {
                val e = java.lang.Boolean.valueOf(checkState == 1)
                AnalyticsManager.getInstance().tracker?.trackDebugEvent("protocol_check_box_click", Bundle().apply {
                    putBoolean("result", e)
                })
                AnalyticsManager.getInstance().flushEvents()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs login_click only when tracking is enabled. It reads protocolAgreed at click time: a
     * WeChat tap before ticking logs agree_protocol false.
     */
    fun reportLoginClick(loginType: String) {
        try {
            if (!AnalyticsManager.getInstance().isTrackingEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("login_type", loginType)
            bundle.putBoolean("agree_protocol", protocolAgreed)
            // Always sends the raw anti-fraud id, whatever the debug flag, unlike the device id
            // choice in the login requests.
            val currentDeviceId = SmAntiFraud.getDeviceId()
            bundle.putString("deviceId", currentDeviceId)
            AnalyticsManager.getInstance().tracker?.trackDebugEvent("login_click", bundle)
            AnalyticsManager.getInstance().flushEvents()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun onEmptyCallback(i: Int) {


    }


}
