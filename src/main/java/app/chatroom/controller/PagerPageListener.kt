package app.chatroom.controller

import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter

class PagerPageListener(@JvmField val adapter: BoardPagerAdapter) : ViewPager.l_2() {
    /**
     * Keeps the adapter's selected page in step with the position passed to b.
     */
    override fun b(position: Int) {
        adapter.selectPage(position)
    }
}
