/*
 * Keeps the left icon of a RoomTopRankFragment matched to its ViewPager page. Each time a page is
 * selected, it picks a background image from the type of the fragment at that position, and the
 * scroll callbacks do nothing.
 */
package app.room.event

import androidx.viewpager.widget.ViewPager
import e.i0.d.j.w0.board.BoardTabFragment
import e.i0.d.j.w0.board.RankPagerFragment
import com.weldeto.haitangjiaoyou.R

class RoomGlamourPageListener(val fragment: RoomTopRankFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // The position indexes fragment.fragments, so that list must have one entry per pager
        // page. A BoardTabFragment gets the arrogance list image, and both other branches give the
        // same glamour image.
        fragment.viewBinding.iconLeft.setImageResource(
            if (fragment.fragments[position] is BoardTabFragment) {
                R.drawable.ic_arrogance_list_bg
            } else if (fragment.fragments[position] is RankPagerFragment) {
                R.drawable.ic_room_glamour_top_rank_bg
            } else {
                R.drawable.ic_room_glamour_top_rank_bg
            }
        )
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
