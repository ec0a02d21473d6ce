/*
 * Drives a new-user red envelope dialog from event-bus results on the main thread: mission
 * animation and verification results, then a coin exchange item that is either opened on a detail
 * page or withdrawn through WeChat. The WeChat path is a chain of steps. The exchange event sends
 * an auth request, the auth result triggers a withdraw request for an openId, that result triggers
 * a confirm request for the stored item, and the confirm result shows a success dialog. The
 * dialog's exchangeItem and the weak hostActivity reference carry state between steps, because the
 * dialog is dismissed before the chain ends.
 */
package app.newuser.dialog

import android.text.TextUtils
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.fragment.app.FragmentActivity
import com.obvovik.base.AppConfig
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeDetailEvent
import com.obvovik.lanling.event.coin.WechatWithdrawConfirmEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.newuser.NewUserMissionAnimaEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawSuccessDialog
import com.obvovik.lanling.feature.newuser.NewUserRedEnvelopeDialog
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class NewUserRedEnvelopeEventHandler(val dialog: NewUserRedEnvelopeDialog) : SimpleEventHandler() {

    /**
     * Weak, so the handler does not keep a finished activity alive. It is read only if the dialog
     * is no longer added when the confirm result arrives.
     */
    private var hostActivity: WeakReference<FragmentActivity>? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult: NewUserMissionAnimaEvent){
        if (eventResult.isFailed) {
            dialog.dismiss()
        } else {
            NewUserRedEnvelopeDialog.startRollingReceives(dialog, eventResult.withdrawNameList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult : VerifyConfirmEvent){
        if (eventResult.isFailed) {
            dialog.dismiss()
        } else {
            NewUserRedEnvelopeDialog.handleVerifyResult(dialog, eventResult)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult: CoinExchangeDetailEvent) {
        // Events from requests made under other tags are ignored. The !! then requires the event
        // to carry an item.
        if (eventResult.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        if (eventResult.item!!.quickWechat) {
            dialog.exchangeItem = eventResult.item
            hostActivity = dialog.activity?.let { WeakReference(it) }
            val wxApi = WXAPIFactory.createWXAPI(dialog.activity, AppConfig.wechatAppId(), true)
            dialog.wxApi = wxApi
            // Without the WeChat app the handler returns before dismissing, so the dialog stays
            // open behind the toast. A null wxApi skips auth and just dismisses.
            if (wxApi != null) {
                if (!wxApi.isWXAppInstalled) {
                    ToastHelper.getInstance()
                        .showToastRes(R.string.wechat_not_installed)
                    return
                } else {
                    val req = SendAuth.Req()
                    // The auth result comes back later as a WeChatAuthEvent.
                    req.state = WechatConfig.authState
                    req.scope = "snsapi_userinfo"
                    wxApi.sendReq(req)
                }
            }
            dialog.dismiss()
        } else {
            dialog.activity?.let {
                Router.getInstance().openCoinExchangeDetail(it, eventResult.item)
            }
            dialog.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult: WeChatAuthEvent) {
        if (eventResult.isSuccess) {
            // Sent under a fresh tag object. Its result is picked up by the WechatWithdrawEvent
            // handler below, which checks no tag.
            val requestTag = Any()
            val code = eventResult.code
            val request = JsonEventRequest(requestTag, WechatWithdrawEvent::class.java)
            val requestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.WECHAT_WITHDRAW)
            requestData.addQueryData("wechatAuthCode", code)
            request.enqueue()
        } else {
            ToastHelper.getInstance().showToast("微信授权失败，请重试", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult: WechatWithdrawEvent) {
        // A null or empty openId stops the chain with a toast. With no stored exchangeItem,
        // nothing is sent either.
        if (TextUtils.isEmpty(eventResult.openId)) {
            ToastHelper.getInstance().showToast("获取openId失败", true)
            return
        }
        val item = dialog.exchangeItem
        if (item != null) {
            val itemId = item.id
            val openId = eventResult.openId
            // Sent under dialog.requestTag so the confirm handler's tag check accepts the result.
            val request = JsonEventRequest(dialog.requestTag, WechatWithdrawConfirmEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.WECHAT_WITHDRAW_CONFIRM)
            requestData.addQueryData("productId", itemId)
            requestData.addQueryData("openId", openId)
            request.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventResult: WechatWithdrawConfirmEvent) {
        if (eventResult.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        if (!eventResult.result) {
            ToastHelper.getInstance().showToast("提现失败", true)
            return
        }

        // 提现成功后弹出提示框
        dialog.requestMissionPop()
        // parentFragmentManager throws IllegalStateException if the dialog is no longer attached
        // to a fragment manager, so the host activity's manager is used in that case.
        val fragmentManager = if (dialog.isAdded) dialog.parentFragmentManager
            else hostActivity?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.supportFragmentManager
        // If the dialog is not added and no live activity is left, the success dialog is skipped.
        fragmentManager?.let { LanLingWithdrawSuccessDialog.show(it) }
    }
}
