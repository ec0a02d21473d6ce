/*
 * Drives a WeChat withdrawal for a WechatRewardWithdrawalDialog as a chain of main-thread event
 * handlers. A successful WeChat auth result sends a request whose WechatWithdrawEvent carries an
 * openId. That openId and the dialog's productId go into a confirm request tagged with
 * dialog.lock, and the matching WechatWithdrawConfirmEvent is handed back to the dialog. Every
 * auth result is also logged as success or failure.
 */
package app.chat.dialog

import android.text.TextUtils
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.WechatWithdrawConfirmEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import executor.MainHandler
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatWithdrawEventHandler(private val dialog: WechatRewardWithdrawalDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        if (event.isSuccess) {
            val requestTag = Any()
            val code = event.code
            val request = JsonEventRequest(requestTag, WechatWithdrawEvent::class.java)
            val requestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.WECHAT_AUTH_WITHDRAW)
            requestData.addQueryData("wechatAuthCode", code)
            request.enqueue()
            val successLog = CommonUtils.createBundleWrapper("Female_system_register_empowerl_result")
            CommonUtils.putStringParam(successLog, "result", "success")
            CommonUtils.logBundleWrapper(successLog)
        } else {
            // A failed authorization records "abnormal" on the dialog, shows a retry toast and
            // sends no request.
            dialog.withdrawalStatus = "abnormal"
            ToastHelper.getInstance().showToast("授权失败，请重试", true)
            val failureLog = CommonUtils.createBundleWrapper("Female_system_register_empowerl_result")
            CommonUtils.putStringParam(failureLog, "result", "failure")
            CommonUtils.logBundleWrapper(failureLog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent) {
        // A null or empty openId ends the chain here with a toast, and no confirm request is made.
        if (TextUtils.isEmpty(event.openId)) {
            ToastHelper.getInstance().showToast("获取openId失败，请重试", true)
            return
        }
        // Tagging with dialog.lock lets the confirm handler below tell this request's response
        // apart from others.
        val requestTag = dialog.lock
        val productId = dialog.productId
        val openId = event.openId
        val request = JsonEventRequest(requestTag, WechatWithdrawConfirmEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.WITHDRAW_CONFIRM)
        requestData.addQueryData("productId", productId)
        requestData.addQueryData("openId", openId)
        requestData.addQueryData("scene", "new_woman_quick_withdrawal")
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawConfirmEvent) {
        if (event.isNotFromThisRequestTag(dialog.lock)) return
        // Responses carrying other tags are ignored; a matching one reaches the dialog after a 300
        // ms delay on the main handler.
        MainHandler.handler.postDelayed({
            dialog.onWithdrawConfirm(event)
        }, 300)
    }
}
