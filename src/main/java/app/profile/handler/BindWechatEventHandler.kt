/*
 * Drives the WeChat-binding screen through bus replies. When the current WeChat ID arrives, the
 * handler fills the edit field and logs an add or edit analytics event. If the ID is empty, it
 * also requests the bound phone number. That phone reply opens the confirm dialog. The bind reply
 * then either closes the activity or shows a format toast. The phone and bind replies are matched
 * to the activity's requestTagHolder, so they must come from requests made with that holder.
 */
package app.profile.handler

import android.text.TextUtils
import android.widget.ImageView
import androidx.emoji.widget.EmojiEditText
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.ClickJumpEvent
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.GetUserPhoneEvent
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class BindWechatEventHandler(private val bindWechatActivity: BindWechatActivity) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetUserPhoneEvent) {
        // Failed or foreign replies are dropped, so no confirm dialog appears without a phone
        // number.
        if (event.isNotFromThisRequestTag(bindWechatActivity.requestTagHolder) || event.isFailed) {
            return
        }
        bindWechatActivity.showWechatConfirmDialog(event.cellPhone)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BindWechatEvent) {
        if (event.isNotFromThisRequestTag(bindWechatActivity.requestTagHolder) || event.isFailed) {
            return
        }
        // A reply that did not fail can still carry result false, which here means the server
        // rejected the ID format.
        if (event.result) {
            ToastHelper.getInstance().showToast("绑定成功", true)
            bindWechatActivity.finish()
            // Posted after finish, so other screens can react once the bind succeeds.
            ClickJumpEvent().post()
        } else {
            ToastHelper.getInstance().showToast("微信格式不正确，请填写正确微信号", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetUserWeChatEvent) {
        val editText = bindWechatActivity.findViewById<EmojiEditText>(R.id.edit_text)
        editText.setText(event.wechat)

        val from = bindWechatActivity.from.value as String
        // An empty or null ID is logged as "add", and anything else as "edit".
        val action = if (TextUtils.isEmpty(event.wechat)) "add" else "edit"
        val bundle = CommonUtils.createBundleWrapper("info_add_wechat")
        CommonUtils.putStringParam(bundle, "source", from)
        CommonUtils.putStringParam(bundle, "action", action)
        CommonUtils.logBundleWrapper(bundle)

        // 没有微信号
        if (TextUtils.isEmpty(event.wechat)) {
            // 隐藏提示
            if (UserSession.instance.user.isFemale) {
                val imageView = bindWechatActivity.findViewById<ImageView>(R.id.imgTip)
                CommonUtils.showView(imageView)
            }

            // 请求所绑定的手机号
            val request = JsonEventRequest(
                bindWechatActivity.requestTagHolder,
                GetUserPhoneEvent::class.java
            )
            // Tagged with requestTagHolder, so the reply is accepted by the GetUserPhoneEvent
            // handler above, which opens the confirm dialog.
            val requestData = request.requestData
            requestData.addQueryData("userId", UserSession.instance.userId)
            requestData.setRequestUrl(ApiUrls.GET_USER_PHONE_URL)
            request.enqueue()
        }
    }
}
