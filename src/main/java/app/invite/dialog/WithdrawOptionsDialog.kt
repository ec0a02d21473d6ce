/*
 * Lets the user choose how to withdraw an invite reward of amount. The WeChat option posts the
 * withdraw request directly if openId is already known, and otherwise asks the WeChat SDK for an
 * auth code. InviteWithdrawEventHandler, bound in onViewCreated, turns that code into a
 * WechatWithdrawEvent and calls requestWithdraw, which stores the returned openId and posts the
 * same request. The Alipay option opens the withdraw-info screen with amount, bizId and bizType,
 * so callers set those fields before showing.
 */
package app.invite.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import e.i0.app.init.ToastHelper
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.router.Router

class WithdrawOptionsDialog : PriorityDialogFragment() {

    /**
     * The amount is sent by both the WeChat request and the Alipay screen, and stays 0 unless the
     * caller sets it.
     */
    var amount = 0
    var wxApi: IWXAPI? = null
    /**
     * This stays empty until requestWithdraw receives one, after which WeChat taps skip
     * authorization.
     */
    var openId: String = ""
    var bizId: String = ""
    var bizType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * wxApi is released on this path and again in onDestroy. Close, Alipay and the successful
     * withdraw all dismiss through here.
     */
    override fun dismiss() {
        super.dismiss()
        wxApi?.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RelativeLayout>(R.id.wechat).setOnClickListener {
            onWechatClick(it)
        }

        requireView().findViewById<RelativeLayout>(R.id.alipay).setOnClickListener {
            onAlipayClick(it)
        }

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }

        // Registers the handler with this dialog as its container. The handler's callbacks then
        // drive requestWithdraw and the result dialog.
        AppEventBus.bindContainerAndHandler(this, InviteWithdrawEventHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_withdraw_options_dialog, container, false)
    }

    private fun onWechatClick(view: View) {
        if (TextUtils.isEmpty(openId)) {
            // A new API instance is created on each tap made without an openId, and it is released
            // on dismiss and on destroy.
            wxApi = WXAPIFactory.createWXAPI(
                context,
                AppConfig.wechatAppId(), true
            )
            if (wxApi!= null){
                if (!wxApi!!.isWXAppInstalled) {
                    ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                } else {
                    // Builds the SDK auth request with the configured state value and the
                    // snsapi_userinfo scope.
                    val req = SendAuth.Req()
                    req.state = WechatConfig.wechatState
                    req.scope = "snsapi_userinfo"
                    wxApi!!.sendReq(req)
                }
            }

        } else {
            openId?.let {
                // The request is typed to InviteWithdrawEvent, which is the event the handler
                // listens for to show a toast or the result dialog.
                JsonEventRequest(Any(), InviteWithdrawEvent::class.java).apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.INVITE_WITHDRAW_URL)
                        addQueryData("amout", amount)
                        addQueryData("openId", it)
                    }
                    setPostEventWhenFail(true)
                    enqueue()
                }
            }
        }
    }

    private fun onAlipayClick(view: View) {
        if (context != null) {
            // The dialog dismisses whether or not a context was available to open the screen.
            Router.getInstance().openInviteWithdrawInfo(context!!, amount,bizId, bizType)
        }
        dismiss()
    }

    /**
     * The handler calls this with the auth endpoint's response. An empty openId sends nothing, so
     * the dialog stays open without a toast. Caching openId lets a retry after a failed withdraw
     * go straight to the request.
     */
    fun requestWithdraw(event: WechatWithdrawEvent) {
        event?.apply {
            if (!TextUtils.isEmpty(event.openId)) {
                this@WithdrawOptionsDialog.openId = event.openId
                JsonEventRequest(Any(), InviteWithdrawEvent::class.java).apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.INVITE_WITHDRAW_URL)
                        addQueryData("amout", amount)
                        addQueryData("openId", event.openId)
                    }
                    setPostEventWhenFail(true)
                    enqueue()
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
