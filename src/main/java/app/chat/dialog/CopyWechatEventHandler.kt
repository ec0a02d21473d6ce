/*
 * Puts the WeChat ID carried by each GetUserWeChatEvent into the subtitle of the given
 * CopyWechatTipDialog, on the main thread as view updates require.
 */
package app.chat.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.chat.dialog.CopyWechatTipDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CopyWechatEventHandler(private val dialog: CopyWechatTipDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetUserWeChatEvent) {
        // Expects the dialog's viewBinding to be ready when the event arrives.
        dialog.viewBinding.apply {
            subtitleText.text = event.wechat
        }
    }
}
