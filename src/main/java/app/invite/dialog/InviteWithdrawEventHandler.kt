/*
 * Handles, on the main thread, the event-bus steps of the WeChat withdraw flow for one
 * WithdrawOptionsDialog. A successful WeChat authorization sends its code to the auth endpoint as
 * a request typed to WechatWithdrawEvent, and that event is passed to the dialog's
 * requestWithdraw. The resulting InviteWithdrawEvent either shows a failure toast or opens a
 * WithdrawResultDialog and closes the host.
 */
package app.invite.dialog

import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteWithdrawEventHandler(val dialogHost: WithdrawOptionsDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent) {
        // A failed authorization sends no request, shows a retry toast and leaves the options
        // dialog open.
        if (event.isSuccess) {
            val wechatEvent = JsonEventRequest(Any(), WechatWithdrawEvent::class.java).apply {
                requestData.apply {
                    setRequestUrl(ApiUrls.WECHAT_AUTH_URL)
                    addQueryData("wechatAuthCode", event.code)
                }
                setPostEventWhenFail(true)
            }
            wechatEvent.enqueue()
        } else {
            ToastHelper.getInstance().showToast("微信授权失败，请重试", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent) {
        dialogHost.requestWithdraw(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteWithdrawEvent) {
        if (event.isFailed) {
            ToastHelper.getInstance().showToast("提现失败，请重试", true)
        } else {
            // The result dialog goes on the host's parentFragmentManager, so it is not a child of
            // the dialog that dismisses on the next line.
            val dialog = WithdrawResultDialog(event.result, event.msg)
            dialog.show(dialogHost.parentFragmentManager, "InviteWithdrawResultDialog")
            dialogHost.dismiss()
        }
    }
}
