/*
 * Handles the family rule reply for the board dialog on the main thread: it fills the rule text
 * view from the event's HTML, then builds the boards for the event's family rank.
 */
package family.board.ui

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import app.room.effect.TextViewUtil
import com.obvovik.lanling.event.family.FamilyRuleEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyRuleEventHandler(private val fragment: FamilyBoardDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRuleEvent) {
        TextViewUtil.setHtmlWithSpans(fragment.requireView().findViewById<TextView>(R.id.family_board_rule), event.rule, 0)
        fragment.setupBoards(event.familyRank)
    }
}
