/*
 * Forwards each selected ViewPager page index to the board pager adapter. The other page callbacks
 * keep their no-op defaults.
 */
package app.family.list

import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter

class FamilyPageChangeListener(val pageListener: BoardPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        pageListener.onPageChanged(position)
    }
}
