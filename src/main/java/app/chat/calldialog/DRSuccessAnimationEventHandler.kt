/*
 * Event bus handler for the DR success dialog: a WeChat check result sets resultMode to its
 * inverse, and a click-jump event clears resultMode and calls showResult.
 */
package app.chat.calldialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.relationship.ClickJumpEvent
import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import com.obvovik.lanling.feature.chat.fragment.DRSuccessAnimationDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DRSuccessAnimationEventHandler(private val fragment: DRSuccessAnimationDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatCheckEvent) {
        // A true result gives resultMode false, and a false result gives true.
        fragment.resultMode = !event.result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClickJumpEvent) {
        fragment.resultMode = false
        DRSuccessAnimationDialogFragment.showResult(fragment)
    }
}
