/*
 * Updates InviteWithdrawActivity from withdraw events on the main thread. The index event is
 * stored on the activity and fills the withdrawable amount and the adapter's rows. A withdraw
 * result always triggers a reload, and the result dialog appears only for a successful result that
 * came from this activity's own request tag.
 */
package app.invite

import android.widget.TextView
import app.invite.dialog.WithdrawResultDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawIndexEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteWithdrawEventHandler(withdrawActivity: InviteWithdrawActivity) : SimpleEventHandler() {

    private val withdrawActivity = withdrawActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteWithdrawIndexEvent) {
        withdrawActivity.withdrawIndexEvent = event
        withdrawActivity.findViewById<TextView>(R.id.tvCanWithdrawNum).text = event.canWithdraw.toString()
        // The explicit notify redraws the list after the new rows are set.
        withdrawActivity.adapter.setList(event.withdrawList)
        withdrawActivity.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteWithdrawEvent) {
        // The reload runs before both checks, so every withdraw event refreshes the data, whether
        // it failed or came from another screen.
        withdrawActivity.reloadData()
        if (event.isFailed) {
            return
        }
        // Results tagged for another screen are dropped after the reload. For example, a result
        // requested elsewhere still refreshes this list but shows no dialog here.
        if (!event.isFromThisRequestTag(withdrawActivity.requestTag)) {
            return
        }
        val dialog = WithdrawResultDialog(event.result, event.msg)
        dialog.show(withdrawActivity.supportFragmentManager, "InviteWithdrawResultDialog")
    }

}
