/*
 * Receives top-three events on the main thread and binds the first three items into the fragment's
 * gold, silver and bronze slot views. Events carrying a different request tag are dropped, so
 * several board fragments can listen on the same event bus without overwriting each other's
 * podiums. The fragment's view must already exist when an event arrives, because every slot lookup
 * goes through requireView.
 */
package app.vellatro.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.VellaTroTop3Event
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardTop3Handler(val fragment: VellaTroBaseFragment) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VellaTroTop3Event) {
        // Each board fragment has its own requestTag object. Without this check, one tab's top
        // three could be drawn onto another tab's podium.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // 前三名依次绑定到金、银、铜位
        var index = 0
        for (vellaTroItem in event.getList()) {
            // Positions 0, 1 and 2 map to gold, silver and bronze. Items from the fourth onward
            // match no branch and are skipped. A list shorter than three leaves the remaining
            // slots as they were.
            when (index) {
                0 -> {
                    fragment.bindBoardItem(
                        vellaTroItem,
                        fragment.requireView().findViewById(R.id.gold_male_avatar),
                        fragment.requireView().findViewById(R.id.gold_female_avatar),
                        fragment.requireView().findViewById(R.id.gold_lover_names),
                        fragment.requireView().findViewById(R.id.gold_index),
                        fragment.requireView().findViewById(R.id.gold_male_voice_room_anim),
                        fragment.requireView().findViewById(R.id.gold_female_voice_room_anim)
                    )
                }
                1 -> {
                    fragment.bindBoardItem(
                        vellaTroItem,
                        fragment.requireView().findViewById(R.id.silver_male_avatar),
                        fragment.requireView().findViewById(R.id.silver_female_avatar),
                        fragment.requireView().findViewById(R.id.silver_lover_names),
                        fragment.requireView().findViewById(R.id.silver_index),
                        fragment.requireView().findViewById(R.id.silver_male_voice_room_anim),
                        fragment.requireView().findViewById(R.id.silver_female_voice_room_anim)
                    )
                }
                2 -> {
                    fragment.bindBoardItem(
                        vellaTroItem,
                        fragment.requireView().findViewById(R.id.bronze_male_avatar),
                        fragment.requireView().findViewById(R.id.bronze_female_avatar),
                        fragment.requireView().findViewById(R.id.bronze_lover_names),
                        fragment.requireView().findViewById(R.id.bronze_index),
                        fragment.requireView().findViewById(R.id.bronze_male_voice_room_anim),
                        fragment.requireView().findViewById(R.id.bronze_female_voice_room_anim)
                    )
                }
            }
            index++
        }
    }
}
