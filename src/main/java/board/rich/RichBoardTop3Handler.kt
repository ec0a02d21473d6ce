/*
 * Listens for top-3 board events and fills the gold, silver and bronze podium of one rich board
 * fragment. An event is ignored unless its tag matches that fragment's lock, so each rich board
 * page updates only its own header. For each of the first three list items, the handler looks up
 * that slot's avatar, name, rank text and voice animation views in the fragment's root view. It
 * then passes them, with the item, to the fragment's bindTopItem, which does the actual display.
 */
package board.rich

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.fragment.rich.BaseRichBoardFragment
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RichBoardTop3Handler(val boardFragment: BaseRichBoardFragment): SimpleEventHandler() {

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view lookups and binding
     * below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        // Several rich board pages can receive the same event type, and this tag check keeps one
        // page's data out of another page's header.
        if(event.isNotFromThisRequestTag(boardFragment.lock)) {
            return
        }

        val list = event.list
        // An empty list binds nothing; a list of one or two items leaves the remaining podium
        // slots unchanged.
        list.forEachIndexed { index, item ->
            when(index) {
                0 -> {
                    //top 1
                    val avatar: UserAvatarDraweeView = boardFragment.requireView().findViewById(R.id.gold_avatar)
                    // requireView throws if the fragment has no view when the event arrives.
                    val name: TextView = boardFragment.requireView().findViewById(R.id.gold_name)
                    val indexText: TextView = boardFragment.requireView().findViewById(R.id.gold_index)
                    val voiceAnim: LottieAnimationView = boardFragment.requireView().findViewById(R.id.gold_voice_room_anim)
                    boardFragment.bindTopItem(item, avatar, name, indexText, voiceAnim)
                }
                // Index 1 fills the silver slot with the same four views and the same argument
                // order as the gold branch.
                1 -> {
                    val avatar: UserAvatarDraweeView = boardFragment.requireView().findViewById(R.id.silver_avatar)
                    val name: TextView = boardFragment.requireView().findViewById(R.id.silver_name)
                    val indexText: TextView = boardFragment.requireView().findViewById(R.id.silver_index)
                    val voiceAnim: LottieAnimationView = boardFragment.requireView().findViewById(R.id.silver_voice_room_anim)
                    boardFragment.bindTopItem(item, avatar, name, indexText, voiceAnim)
                }
                // Index 2 is the last handled rank; the when has no else branch, so any items
                // after it are skipped.
                2 -> {
                    val avatar: UserAvatarDraweeView = boardFragment.requireView().findViewById(R.id.bronze_avatar)
                    val name: TextView = boardFragment.requireView().findViewById(R.id.bronze_name)
                    val indexText: TextView = boardFragment.requireView().findViewById(R.id.bronze_index)
                    val voiceAnim: LottieAnimationView = boardFragment.requireView().findViewById(R.id.bronze_voice_room_anim)
                    boardFragment.bindTopItem(item, avatar, name, indexText, voiceAnim)
                }
            }

        }
    }

}
