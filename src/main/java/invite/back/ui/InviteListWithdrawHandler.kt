/*
 * Renders each OtherWithdrawEvent, on the main thread, as HTML text in the invite list fragment's
 * withdraw_message view.
 */
package invite.back.ui

import android.widget.TextView
import app.room.effect.TextViewUtil
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.taldalia.OtherWithdrawEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteListWithdrawHandler(private val fragment: InviteListFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OtherWithdrawEvent) {
        // Unlike the fragment's own empty-layout methods, this requires the view to exist and
        // throws otherwise.
        val messageTv: TextView = fragment.view!!.findViewById(R.id.withdraw_message)
        TextViewUtil.setHtmlText(messageTv, event.message, 0)
    }

}
