/*
 * Drives the red-packet withdrawal on the main thread. A successful WeChat authorization sends its
 * code to the withdraw endpoint, the WechatWithdrawEvent reply carries an openId into the dialog's
 * withdrawal request, and a successful NewcomerGuideWithdrawEvent switches the dialog to its
 * rewarded state. A failed authorization goes straight to the withdrawal with an empty openId.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import e.i0.app.config.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.user.NewcomerGuideWithdrawEvent
import display.AnalyticsManager
import app.request.EventRequestFactory
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatWithdrawEventHandler(val dialog: AlvoRixMessageReceiveRedPacketDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        if (event.isSuccess) {
            val request = JsonEventRequest(dialog.requestTag, WechatWithdrawEvent::class.java)
            val requestData = request.requestData
            // Failure posting is turned on, so a WechatWithdrawEvent reaches the next handler even
            // when this request fails.
            request.setPostEventWhenFail(true)
            EventRequestFactory.enqueueWithParam(requestData, ApiUrls.WECHAT_WITHDRAW, "wechatAuthCode", event.code, request)
        } else {
            AlvoRixMessageReceiveRedPacketDialog.startWithdrawal(dialog, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent) {
        // No failure check is made here; whatever openId the event carries is used for the
        // withdrawal.
        AlvoRixMessageReceiveRedPacketDialog.startWithdrawal(dialog, event.openId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewcomerGuideWithdrawEvent) {
        // A failed withdrawal leaves the dialog untouched, so the obtain button stays available.
        if (event.isFailed) {
            return
        }

        // On success the hint and close icon appear and the obtain button is removed, which
        // prevents a second withdrawal from this dialog.
        dialog.requireView().findViewById<TextView>(R.id.tvHint).text = "奖励已添加到账户内\n请到奖励中心查看"
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_redpage_receive", Bundle())
        AnalyticsManager.getInstance().flush()


        dialog.requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
        dialog.requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE

        dialog.requireView().findViewById<TextView>(R.id.obtain).visibility = View.GONE
        // Read by NewcomerGuideDismissListener to decide whether the certification dialog follows.
        dialog.rewarded = true

        // The server may attach a toast message; it is shown only when it is non-empty.
        if (!TextUtils.isEmpty(event.toast)) {
            ToastHelper.getInstance().showToast(event.toast, true)
        }
    }
}
