/*
 * Fills the earning detail fragment from bus events on the main thread: earning amounts and
 * withdraw messages.
 */
package invite.back.ui

import android.widget.TextView
import app.room.effect.TextViewUtil
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.taldalia.OtherWithdrawEvent
import com.obvovik.lanling.event.taldalia.list.InviteEarnInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteEarningDetailEventHandler(private val fragment: InviteEarningDetailFragment) : SimpleEventHandler() {

    /**
     * Carries the reply to the earn-info request that InviteEarningDetailFragment enqueues;
     * today's and total amounts are shown exactly as given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteEarnInfoEvent) {
        fragment.view!!.findViewById<TextView>(R.id.today_earning).text = event.todayMoney
        fragment.view!!.findViewById<TextView>(R.id.all_earning).text = event.totalMoney
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OtherWithdrawEvent) {
        // The message is rendered as HTML, as on the other invite pages.
        val messageTv: TextView = fragment.view!!.findViewById(R.id.withdraw_message)
        TextViewUtil.setHtmlText(messageTv, event.message, 0)
    }

}
