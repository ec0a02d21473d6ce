/*
 * On a click in the withdrawal dialog, logs a click event with the dialog's withdrawal status,
 * creates a WeChat API object and stores it on the dialog, then either sends an auth request or
 * shows a toast.
 */
package app.chat.dialog

import android.view.View
import e.i0.app.init.ToastHelper
import app.config.wechat.WechatConfig
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig

class WithdrawalClickListener(private val dialog: WechatRewardWithdrawalDialog) : View.OnClickListener {
  override fun onClick(it: View) {
    EventRequestFactory.trackEvent(
        dialog.withdrawalStatus,
        "withdrawal_type",
        "Female_system_register_withdrawal_click",
        "withdrawal_type",
        dialog.withdrawalStatus
    )
    this.dialog.wxApi =
        WXAPIFactory.createWXAPI(dialog.activity, AppConfig.wechatAppId(), true)
    this.dialog.wxApi?.apply {
      // If the WeChat app is not installed, no request is sent and the user only sees the
      // not-installed toast. Otherwise the auth request gets the configured state and the
      // user-info scope before it is sent.
      when {
        this.isWXAppInstalled -> this.sendReq(EventRequestFactory.newAuthRequest(this).also{
          it.state = WechatConfig.wechatState
          it.scope = "snsapi_userinfo"
        })
        else -> ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
      }
    }
  }
}
