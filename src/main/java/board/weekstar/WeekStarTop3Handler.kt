/*
 * Listens for week-star top-3 events and fills the gold, silver and bronze podium of a
 * WeekStarListFragment. An event is dropped unless its tag matches the fragment's requestTag. Each
 * of the first three list items is paired with six views for its slot, all read from the
 * fragment's viewBinding: avatar, name, rank text, voice group, background animation and text
 * animation. The item and these views then go to displayTopUser.
 */
package board.weekstar

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.WeekStarBoardTop3Event
import com.obvovik.lanling.feature.board.fragment.weekstar.WeekStarListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStarTop3Handler(val weekStarFragment: WeekStarListFragment): SimpleEventHandler() {

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view binding below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarBoardTop3Event) {
        // The requestTag check keeps results from another request out of this fragment's podium.
        if(event.isNotFromThisRequestTag(weekStarFragment.requestTag)) {
            return
        }

        val list = event.list
        // An empty list leaves the podium untouched; a shorter list updates only the leading
        // slots.
        list.forEachIndexed { index, item ->
            when(index) {
                0 -> {
                    //top 1
                    val avatar = weekStarFragment.viewBinding.goldAvatar
                    val name = weekStarFragment.viewBinding.goldName
                    val indexText = weekStarFragment.viewBinding.goldIndex
                    // anim is the slot's voice group, passed separately from the two lantaRen
                    // views that follow it.
                    val anim = weekStarFragment.viewBinding.groupGoldVoice
                    val bgAnim = weekStarFragment.viewBinding.goldLantaRenBg
                    val voiceAnim = weekStarFragment.viewBinding.goldLantaRenText
                    weekStarFragment.displayTopUser(item, avatar, name, indexText, anim, bgAnim, voiceAnim)
                }
                // Index 1 takes the silver views in the same argument order as the gold branch.
                1 -> {
                    val avatar = weekStarFragment.viewBinding.silverAvatar
                    val name = weekStarFragment.viewBinding.silverName
                    val indexText = weekStarFragment.viewBinding.silverIndex
                    val anim = weekStarFragment.viewBinding.groupSliverVoice
                    val bgAnim = weekStarFragment.viewBinding.silverLantaRenBg
                    val voiceAnim = weekStarFragment.viewBinding.silverLantaRenText
                    weekStarFragment.displayTopUser(item, avatar, name, indexText, anim, bgAnim, voiceAnim)
                }
                // Index 2 is the last handled rank; the when has no else branch, so any items
                // after it do nothing.
                2 -> {
                    val avatar = weekStarFragment.viewBinding.bronzeAvatar
                    val name = weekStarFragment.viewBinding.bronzeName
                    val indexText = weekStarFragment.viewBinding.bronzeIndex
                    val anim = weekStarFragment.viewBinding.groupBronzeVoice
                    val bgAnim = weekStarFragment.viewBinding.bronzeLantaRenBg
                    val voiceAnim = weekStarFragment.viewBinding.bronzeLantaRenText
                    weekStarFragment.displayTopUser(item, avatar, name, indexText, anim, bgAnim, voiceAnim)
                }
            }

        }
    }

}
