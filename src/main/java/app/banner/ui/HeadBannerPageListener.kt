/*
 * Tells a HeadBannerView which page the pager is on: each selected position is passed to
 * setMCurrentItem, and the scroll and state callbacks do nothing.
 */
package app.banner.ui

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.common.view.HeadBannerView

class HeadBannerPageListener(private val bannerView: HeadBannerView) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        bannerView.setMCurrentItem(position)
    }
}
