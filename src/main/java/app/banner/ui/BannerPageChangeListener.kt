/*
 * Copies each selected page position into BannerController2.currentIndex and then calls its
 * updateNumText; the scroll callbacks do nothing.
 */
package app.banner.ui

import androidx.viewpager.widget.ViewPager

/**
 * viewpager滑动监听
 *
 * 更新页数
 */
class BannerPageChangeListener(val controller: BannerController2) :ViewPager.OnPageChangeListener{


    override fun onPageSelected(position: Int) {
        controller.currentIndex = position
        controller.updateNumText()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

}
