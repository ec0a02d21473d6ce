/*
 * Reacts to events for WithdrawBindInfoActivity. A successful WeChat auth sends the auth code to
 * the WeChat bind URL, and a failed one shows a toast. A successful BindCashAccountEvent closes
 * the activity, and every WechatWithdrawEvent passes its data to the activity's fillWechatInfo.
 */
package coin.dialog

import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.BindCashAccountEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import `in`.srain.cube.request.RequestData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.EventRequestFactory

class WithdrawBindInfoEventHandler(val activity : WithdrawBindInfoActivity) : SimpleEventHandler(){
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : WeChatAuthEvent) {
        if(event.isSuccess){
            var request = JsonEventRequest(activity.requestTag,WechatWithdrawEvent::class.java)
            var requestData : RequestData = request.requestData
            // Failed requests also post their event.
            request.setPostEventWhenFail(true)
            EventRequestFactory.setupRequest(requestData, ApiUrls.WECHAT_BIND_URL,"wechatAuthCode",
                event.code,request)
        }else{
            ToastHelper.getInstance().showToast("绑定失败，请重试",true)
        }
    }

    /**
     * With no threadMode set, EventBus uses POSTING, so this runs on the posting thread.
     */
    @Subscribe
    fun onEvent(event : BindCashAccountEvent){
        if(event.success()){
            activity.finish()
        }
    }
    @Subscribe
    fun onEvent(event : WechatWithdrawEvent) {
        WithdrawBindInfoActivity.fillWechatInfo(activity,event)
    }
}
