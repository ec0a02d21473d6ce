/*
 * Sends the WeChat bind request when the confirm dialog's primary button is pressed. The request
 * uses the activity's requestTagHolder, so its BindWechatEvent reply reaches the tag-checked bind
 * handler.
 */
package app.profile.handler

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

internal class WechatBindAction(
    private val activity: BindWechatActivity,
    private val wechat: String
) :
    LanLingNormalDialog.DialogListenerAdapter() {
    override fun onPrimaryClick() {
        val request = JsonEventRequest(
            activity.requestTagHolder,
            BindWechatEvent::class.java
        )
        val requestData = request.requestData
        // The user ID comes from the activity, and the WeChat ID is the one captured when this
        // listener was built.
        requestData.addQueryData("fromUid", activity.uid)
        requestData.addQueryData("wechat", wechat)
        requestData.setRequestUrl(ApiUrls.BIND_WECHAT_URL)
        request.enqueue()
    }
}
