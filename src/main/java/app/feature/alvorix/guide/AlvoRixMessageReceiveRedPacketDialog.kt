/*
 * Non-cancelable dialog that shows a newcomer red-packet amount taken from event. Its obtain
 * button starts WeChat authorization when the event has no openId, and otherwise requests the
 * withdrawal directly. WechatWithdrawEventHandler, bound to this dialog, chains the auth result
 * into the withdrawal and updates the view on success by setting rewarded.
 * NewcomerGuideDismissListener then reads rewarded and event on dismissal. The caller must assign
 * event before the view is ready, or the dialog dismisses itself.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import e.i0.app.config.ApiUrls
import app.config.wechat.WechatConfig
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import com.obvovik.lanling.event.user.NewcomerGuideWithdrawEvent
import app.request.EventRequestFactory
import e.i0.app.init.ToastHelper
import app.track.ClickTracker
import display.AnalyticsManager

class AlvoRixMessageReceiveRedPacketDialog : PriorityDialogFragment() {

    /**
     * Tags every request this dialog sends; the event handler reuses it for the WeChat withdraw
     * request.
     */
    val requestTag = Any()

    /**
     * Must be set before onViewReady runs; if it is null, the dialog dismisses at once, before the
     * dismiss listener is installed.
     */
    var event: NewcomerGuideRedPacketPopEvent? = null

    /**
     * Created only on the authorization path, and kept so the dismiss listener can detach it.
     */
    var wxApi: IWXAPI? = null

    companion object {
        val TAG: String = AlvoRixMessageReceiveRedPacketDialog::class.java.simpleName

        /**
         * Gives the event handler a way to reach the private requestWithdrawal.
         */
        fun startWithdrawal(dialog: AlvoRixMessageReceiveRedPacketDialog, openId: String) {
            dialog.requestWithdrawal(openId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_new_girl_open_message_red, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Outside touches and cancel are both disabled, so only the close icon or a programmatic
        // dismiss can close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // Consume the back key so the dialog stays open
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        if (event == null) {
            dismiss()
            return
        }
        // Shows the amount string exactly as the event carries it.
        requireView().findViewById<TextView>(LanlingR.id.tvAmount).text = event!!.amout

        // Registered only after the null check, so the listener's event!! always finds an event.
        setOnDismissListener(NewcomerGuideDismissListener(this))

        requireView().findViewById<TextView>(LanlingR.id.obtain).setOnClickListener {
            ClickTracker.trackClick(it)
            // A null or empty openId means the account is not yet linked, so WeChat authorization
            // runs first; its result arrives later as WeChatAuthEvent.
            if (TextUtils.isEmpty(event!!.openId)) {
                wxApi = WXAPIFactory.createWXAPI(context, AppConfig.wechatAppId(), true)
                val api = wxApi

                if (api != null) {
                    // Without the WeChat app installed, the user only sees a toast and no request
                    // is sent.
                    if (!api.isWXAppInstalled) {
                        ToastHelper.getInstance().showToastRes(R.string.wechat_not_installed)
                    } else {
                        val req = EventRequestFactory.newAuthRequest(api)
                        req.state = WechatConfig.wechatState
                        req.scope = "snsapi_userinfo"
                        api.sendReq(req)
                    }
                }
            } else {
                // With an openId already known, authorization is skipped entirely.
                requestWithdrawal(event!!.openId)
            }
        }

        requireView().findViewById<ImageView>(LanlingR.id.ivClose).setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }

        // The handler is bound with this dialog as its container and receives the auth and
        // withdrawal events for it.
        AppEventBus.bindContainerAndHandler(this, WechatWithdrawEventHandler(this))

        val params = Bundle()
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_reply_redpage", params)
        AnalyticsManager.getInstance().flush()
    }

    /**
     * Sends openId as a query parameter; the NewcomerGuideWithdrawEvent reply goes to
     * WechatWithdrawEventHandler. An empty openId, passed on the auth-failure path, is sent
     * unchanged.
     */
    private fun requestWithdrawal(openId: String) {
        val request = JsonEventRequest(requestTag, NewcomerGuideWithdrawEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("openId", openId)
        requestData.setRequestUrl(ApiUrls.NEWCOMER_GUIDE_WITHDRAW)
        request.enqueue()
    }

    /**
     * Set to true by the handler after a successful withdrawal; the dismiss listener reads it and
     * resets it to false.
     */
    var rewarded: Boolean = false


}
