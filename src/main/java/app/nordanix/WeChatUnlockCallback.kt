/*
 * Handles the result of a GetUserWeChatEvent request made for DeepLinkDialogActivity. A non-empty
 * WeChat value opens an UnlockWechatDialog, and an error or an empty value finishes the activity.
 * The dialog's dismiss listener also finishes the activity, so the activity stays open only as
 * long as that dialog.
 */
package app.nordanix

import android.text.TextUtils
import app.chat.dialog.UnlockWechatDialog
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity
import callback.ResultCallback

public class WeChatUnlockCallback : ResultCallback<GetUserWeChatEvent> {

    val activity: DeepLinkDialogActivity?
    public constructor(activity: DeepLinkDialogActivity?) : super() {
        this.activity = activity
    }

    public override fun onError(e: Throwable) {
        e.printStackTrace()
        activity!!.finish()
    }

    public override fun onSuccess(event: GetUserWeChatEvent) {
        if (!TextUtils.isEmpty(event.getWechat())) {
            val wechat = event.getWechat()
            val dialog = UnlockWechatDialog()
            dialog.weChat = wechat!!
            dialog.setOnDismissListener(WeChatDismissListener(activity))
            val manager = activity!!.getSupportFragmentManager()
            dialog.show(manager, "unlockWechat")
        } else {
            activity!!.finish()
        }
    }
}
