/*
 * Runs the WeChat login in two EventBus steps on the main thread. A WeChatAuthEvent is logged to
 * analytics. On success it becomes a login request tagged with activity.lock, and the reply comes
 * back through WechatLoginCallback as a WechatLoginEvent. The second handler filters on that same
 * tag and closes the progress dialog opened by the first. It then routes by account status to the
 * unregistered, lock, main-tab or register-sex screen, and it tracks one analytics event for each
 * outcome.
 */
package app.login.event

import android.os.Bundle
import e.i0.app.config.ApiUrls
import app.login.request.WechatLoginCallback
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.login.WechatLoginEvent
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import display.DebugFlags
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatLoginEventHandler(private val activity: LoginActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        val errCode = event.errCode
        val bundle = Bundle()
        bundle.putInt("action_result", errCode)
        // The errCode is recorded for every auth result, successful or not, before the branch
        // below.
        AnalyticsManager.getInstance().tracker?.track("wechat_SDK_result", bundle)
        AnalyticsManager.getInstance().clear()
        val TAG = activity.logTag
        if (event.isSuccess) {
            // The dialog is shown only while the activity is alive, because showing a dialog on a
            // finishing or destroyed activity can throw.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.progressDialog.value.show()
            }
            // activity.lock becomes the request source tag. The WechatLoginEvent handler drops
            // replies with a different tag, so both handlers must read the same object.
            val callbackSource = activity.lock
            val wechatAuthCode = event.code
            var deviceId: String? = SmAntiFraud.getDeviceId()
            if (!DebugFlags.isDebug()) {  // 生产环境下，使用本地生成的deviceId; debug下，用数美id
                // The stored random id is read from the basic preferences, and the analytics
                // deviceId is used when the key is absent.
                deviceId = CommonUtils.getBasicPreferences().getString("key_random_device_id", AnalyticsManager.getInstance().deviceId)
            }
            val RequestBuilder = RequestBuilder.forEvent(WechatLoginEvent::class.java)
            RequestBuilder.params.requestUrl = ApiUrls.WECHAT_LOGIN_URL
            // The handler below checks isFailed, so it expects a WechatLoginEvent on failure as
            // well; this flag asks the request to post one.
            RequestBuilder.request.setPostEventWhenFail(true)
            RequestBuilder.params.addQueryData("wechatAuthCode", wechatAuthCode)
            RequestBuilder.params.addQueryData("deviceId", deviceId)
            val bytedanceDeviceId = AnalyticsManager.getInstance().deviceId
            RequestBuilder.params.addQueryData("bytedanceDeviceId", bytedanceDeviceId)

            val requestHandler = WechatLoginCallback(callbackSource)
            RequestBuilder.request.requestHandler = requestHandler
            RequestBuilder.request.enqueue()
        } else {
            ToastHelper.getInstance().showToast(activity.getString(R.string.login_wechat_auth_failure), true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatLoginEvent) {
        val TAG = activity.logTag
        // Replies tagged for another request return early, which leaves the dialog open for the
        // matching reply.
        if (event.isNotFromThisRequestTag(activity.lock)) return
        activity.progressDialog.value.dismiss()
        // On failure only analytics are recorded, with action_result "-1"; no screen is opened, so
        // the user stays on the login screen.
        if (event.isFailed) {
            val bundle = Bundle()
            bundle.putString("action_type", "error")
            bundle.putString("action_result", "-1")
            AnalyticsManager.getInstance().tracker?.track("wechat_login_register", bundle)
            AnalyticsManager.getInstance().clear()
            return
        }
        /**
         * 微信登录后根据status判断账号是否已注销或被封禁
         * 若已设置资料，直接登录，无需走注册流程
         * 否则需要注册
         */
        if (event.status == "cancellation") {
            // A cancelled account goes to the unregistered screen, which receives the server's
            // disableMessage.
            Router.getInstance().openLoginUnRegister(activity, event.disableMessage)
        } else {
            if (event.status == "disable") {
                val bundle = Bundle()
                bundle.putString("action_type", "lock")
                bundle.putString("action_result", "0")
                AnalyticsManager.getInstance().tracker?.track("wechat_login_register", bundle)
                AnalyticsManager.getInstance().clear()
                // A disabled account opens the lock screen for that user's uid, after tracking
                // action_type "lock".
                Router.getInstance().openLockScreen(activity, event.user.uid)
            } else {
                // Any other status reaches the profile check. Both outcomes track
                // wechat_login_register with action_result "0" and differ only in action_type and
                // destination.
                if (event.hasSetProfile) {
                    val bundle = Bundle()
                    bundle.putString("action_type", "login")
                    bundle.putString("action_result", "0")
                    AnalyticsManager.getInstance().tracker?.track("wechat_login_register", bundle)
                    AnalyticsManager.getInstance().clear()
                    Router.getInstance().openMainTab(activity, 0)
                } else {
                    val bundle = Bundle()
                    bundle.putString("action_type", "register")
                    bundle.putString("action_result", "0")
                    AnalyticsManager.getInstance().tracker?.track("wechat_login_register", bundle)
                    AnalyticsManager.getInstance().clear()
                    Router.getInstance().openRegisterSex(activity, "wechat")
                }
            }
        }
    }
}
