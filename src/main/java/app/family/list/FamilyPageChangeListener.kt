package app.family.list

import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter

class FamilyPageChangeListener(val pageListener: BoardPagerAdapter) : ViewPager.l_2() {
    /**
     * Forwards the page position to the adapter's onPageChanged.
     */
    override fun b(position: Int) {
        pageListener.onPageChanged(position)
    }
}
