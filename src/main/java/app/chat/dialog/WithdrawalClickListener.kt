package app.chat.dialog

import android.view.View
import app.config.wechat.WechatConfig
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.obvovik.base.AppConfig
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ToastHelper

/**
 * Starts WeChat authorisation for the withdrawal. Its result reaches WechatWithdrawEventHandler as
 * WeChatAuthEvent. Without the WeChat app only a toast is shown.
 */
class WithdrawalClickListener(private val dialog: WechatRewardWithdrawalDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        // Kept on the dialog so its dismiss can detach it.
        dialog.wxApi = WXAPIFactory.createWXAPI(dialog.context, AppConfig.wechatAppId(), true)
        val api = dialog.wxApi ?: return
        if (!api.isWXAppInstalled) {
            ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
            return
        }
        val req = EventRequestFactory.newAuthRequest(api)
        req.state = WechatConfig.wechatState
        req.scope = "snsapi_userinfo"
        api.sendReq(req)
    }
}
