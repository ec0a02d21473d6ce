/*
 * Receives invite-page events from EventBus on the main thread and writes their results into the
 * views and fields of the InviteActivity it was built with. An index event is stored on the
 * activity, and its successful invite count picks one of three reward tiers for the banner and the
 * step images. A reward-speaker event replaces the flipper adapter's items. A share-success event
 * shows a one-time dialog, and whether it has been shown is kept in the default MMKV store. The
 * handler holds only the activity reference, so the activity's views and flipperAdapter must
 * already exist when events arrive.
 */
package app.invite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.invite.dialog.InviteShareSuccessDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.share.ShareSuccessEvent
import app.storage.MmkvStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteEventHandler(inviteActivity: InviteActivity) : SimpleEventHandler() {

    private val inviteActivity = inviteActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteIndexEvent) {
        // The latest index event is kept on the activity before any view is touched.
        inviteActivity.inviteIndexEvent = event
        inviteActivity.findViewById<TextView>(R.id.tvWaitWithdraw).text = "${event.waitWithdraw}元"
        inviteActivity.findViewById<TextView>(R.id.tvCanWithdraw).text = "${event.canWithdraw}元"
        // Tier choice: 1 or fewer successful invites gives the 9-yuan set, 2 or 3 gives the
        // 15-yuan set, and 4 or more gives the unlimited banner; e.g. successInviteNum = 3 fails
        // the first test and passes the second, so it gets the 15-yuan images.
        if (event.successInviteNum <= 1) {
            inviteActivity.findViewById<TextView>(R.id.tvHowGetMoney).text = "如何获得9元"
            inviteActivity.findViewById<ImageView>(R.id.ivTopBanner).setImageResource(R.drawable.ic_invite_banner_nine)
            inviteActivity.findViewById<ImageView>(R.id.ivRegisterMoney).setImageResource(R.drawable.ic_invite_register_third)
            inviteActivity.findViewById<ImageView>(R.id.ivChargeMoney).setImageResource(R.drawable.ic_invite_charge_third)
            inviteActivity.findViewById<ImageView>(R.id.ivWithdrawMoney).setImageResource(R.drawable.ic_invite_withdraw_third)
        } else if (event.successInviteNum <= 3) {
            inviteActivity.findViewById<TextView>(R.id.tvHowGetMoney).text = "如何获得15元"
            inviteActivity.findViewById<ImageView>(R.id.ivTopBanner).setImageResource(R.drawable.ic_invite_banner_fifteen)
            inviteActivity.findViewById<ImageView>(R.id.ivRegisterMoney).setImageResource(R.drawable.ic_invite_register_one)
            inviteActivity.findViewById<ImageView>(R.id.ivChargeMoney).setImageResource(R.drawable.ic_invite_charge_two)
            inviteActivity.findViewById<ImageView>(R.id.ivWithdrawMoney).setImageResource(R.drawable.ic_invite_fifteen_money)
        } else {
            // Only the top tier hides the how-to-get-money section, and its step images are left
            // as they were.
            inviteActivity.findViewById<ImageView>(R.id.ivTopBanner).setImageResource(R.drawable.ic_invite_banner_unlimited)
            inviteActivity.findViewById<ConstraintLayout>(R.id.clHowGetMoney).visibility = View.GONE
            // This overwrites the yuan amount written to tvWaitWithdraw at the top of the method,
            // so in the top tier that label shows the no-limit text instead of a figure.
            inviteActivity.findViewById<TextView>(R.id.tvWaitWithdraw).text = "无上限"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteRewardSpeakerEvent) {
        // Clearing and then adding replaces the whole list with the event's items, and
        // onDataChanged then notifies the adapter's observers of the new contents.
        inviteActivity.flipperAdapter.items.clear()
        inviteActivity.flipperAdapter.items.addAll(event.list)
        inviteActivity.flipperAdapter.dataObservable.onDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareSuccessEvent) {
        // The flag defaults to true when absent, so the dialog appears only on the first share
        // success. Writing false after showing it suppresses it for every later share, including
        // those handled by SuperInviteEventHandler, which reads the same key.
        val first = MmkvStore.getDefaultKv().getBoolean("show_share_success_dialog", true)
        if (first) {
            InviteShareSuccessDialog().show(inviteActivity.supportFragmentManager, "InviteShareSuccessDialog")
            MmkvStore.getDefaultKv().putBoolean("show_share_success_dialog", false)
        }
    }

}
