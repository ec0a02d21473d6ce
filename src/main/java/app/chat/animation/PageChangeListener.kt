/*
 * Forwards each newly selected ViewPager page index to the board adapter's selectPage.
 */
package app.chat.animation

import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter

class PageChangeListener(val pageHolder: BoardPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(pos: Int) {
        pageHolder.selectPage(pos)
    }
}
