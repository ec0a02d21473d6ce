/*
 * Fills the three podium slots of a PrestigeBoardFragment from top-three events on the main
 * thread. Events whose request tag is not the fragment's requestTag are skipped.
 */
package family.prestige.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeBoardTop3Event
import kotlinx.android.synthetic.main.prestige_board_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrestigeTop3Handler(private val fragment: PrestigeBoardFragment): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyPrestigeBoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val prestigeList = event.list
        // getOrNull binds only the ranks present, so with two entries the bronze slot is left
        // untouched, not cleared.
        fragment.bindPrestigeItem(fragment.gold_avatar, fragment.gold_name, fragment.gold_index, prestigeList.getOrNull(0))
        fragment.bindPrestigeItem(fragment.silver_avatar, fragment.silver_name, fragment.silver_index, prestigeList.getOrNull(1))
        fragment.bindPrestigeItem(fragment.bronze_avatar, fragment.bronze_name, fragment.bronze_index, prestigeList.getOrNull(2))
    }
}
