/*
 * Renders the first three entries of a goddess board into the fragment's gold, silver and bronze
 * podium views when a BoardTop3Event arrives on the main thread. Events whose request tag differs
 * from the fragment's lock are dropped. For each slot, the avatar, name, index and voice-room
 * animation views are looked up in the fragment's root view and handed to displayTopUser together
 * with the entry.
 */
package app.board.goddess

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.fragment.goddess.BaseGoddessBoardFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardTop3EventHandler(private val fragment: BaseGoddessBoardFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.lock)) return
        val list = event.list
        // first three entries fill the gold, silver and bronze slots
        for (i in list.indices) {
            val model = list[i]
            // Indices above 2 match no branch and are ignored. A shorter list leaves the remaining
            // slots as they were; for example, two entries fill only gold and silver. requireView
            // throws if the fragment has no view.
            when (i) {
                0 -> fragment.displayTopUser(
                    model,
                    fragment.requireView().findViewById(id.gold_avatar),
                    fragment.requireView().findViewById(id.gold_name),
                    fragment.requireView().findViewById(id.gold_index),
                    fragment.requireView().findViewById(id.gold_voice_room_anim)
                )
                1 -> fragment.displayTopUser(
                    model,
                    fragment.requireView().findViewById(id.silver_avatar),
                    fragment.requireView().findViewById(id.silver_name),
                    fragment.requireView().findViewById(id.silver_index),
                    fragment.requireView().findViewById(id.silver_voice_room_anim)
                )
                2 -> fragment.displayTopUser(
                    model,
                    fragment.requireView().findViewById(id.bronze_avatar),
                    fragment.requireView().findViewById(id.bronze_name),
                    fragment.requireView().findViewById(id.bronze_index),
                    fragment.requireView().findViewById(id.bronze_voice_room_anim)
                )
            }
        }
    }

}
