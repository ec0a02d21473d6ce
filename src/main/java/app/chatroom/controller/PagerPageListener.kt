/*
 * Tells the board pager adapter which page the ViewPager has selected, each time the selection
 * changes.
 */
package app.chatroom.controller

import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter

class PagerPageListener(@JvmField val adapter: BoardPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        adapter.selectPage(position)
    }
}
