/*
 * Handles SuperInviteActivity's events on the main thread, mirroring InviteEventHandler. The index
 * event is stored on the activity and fills the invite-code label and the last-week total.
 * Reward-speaker events replace the flipper adapter's contents and notify its observers. Share
 * success shows the one-time dialog.
 */
package app.invite

import android.widget.TextView
import app.invite.dialog.InviteShareSuccessDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.event.invite.SuperInviteIndexEvent
import com.obvovik.lanling.feature.invite.activity.SuperInviteActivity
import com.obvovik.lanling.share.ShareSuccessEvent
import app.storage.MmkvStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperInviteEventHandler(superInviteActivity: SuperInviteActivity) : SimpleEventHandler() {

    private val superInviteActivity = superInviteActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SuperInviteIndexEvent) {
        superInviteActivity.superInviteIndexEvent = event
        // The invite code is embedded in display text, so the label holds more than the bare code;
        // the stored event still carries inviteCode on its own.
        superInviteActivity.findViewById<TextView>(R.id.tvCopyCode).text = "我的邀请码：${event.inviteCode} (点击复制)"
        // lastWeekSumPoint is shown as received, with no unit appended, unlike the yuan amounts on
        // the invite page.
        superInviteActivity.findViewById<TextView>(R.id.tvLastWeekMoney).text = event.lastWeekSumPoint
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteRewardSpeakerEvent) {
        // Clearing and then adding replaces the list completely; onDataChanged then notifies the
        // adapter's observers.
        superInviteActivity.flipperAdapter.items.clear()
        superInviteActivity.flipperAdapter.items.addAll(event.list)
        superInviteActivity.flipperAdapter.dataObservable.onDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareSuccessEvent) {
        // This handler shares the "show_share_success_dialog" key with InviteEventHandler, so the
        // dialog appears once across both invite screens combined, not once per screen.
        val first = MmkvStore.getDefaultKv().getBoolean("show_share_success_dialog", true)
        if (first) {
            InviteShareSuccessDialog().show(superInviteActivity.supportFragmentManager, "InviteShareSuccessDialog")
            MmkvStore.getDefaultKv().putBoolean("show_share_success_dialog", false)
        }
    }
}
