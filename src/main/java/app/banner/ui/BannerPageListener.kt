/*
 * Writes each selected position into BannerController.currentPage, so auto scrolling resumes from
 * a page the user swiped to; other callbacks are empty.
 */
package app.banner.ui

import androidx.viewpager.widget.ViewPager

class BannerPageListener(val controller:BannerController) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        controller.currentPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {}


}
