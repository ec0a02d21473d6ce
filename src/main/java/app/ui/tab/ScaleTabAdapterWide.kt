/*
 * Builds scaling tab titles from an optional title list, with text size 16, minScale 1f and the
 * colorSecondaryText/colorPrimaryText pair, plus a wide 32dp indicator line. Titles are wrapped in
 * BadgePagerTitleViews with auto-cancel on. Tapping one reports the view to ClickTracker and then
 * selects its index on the bound pager; when the pager is null, the tap is only reported.
 */
package app.ui.tab

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.widget.tablayout.ScaleTabLayoutTitleView
import display.DisplayUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * data：tab的标题
 * pager：绑定的pager
 */
class ScaleTabAdapterWide(data: List<CharSequence>?, pager: ViewPager?): CommonNavigatorAdapter() {

    private val titles = data
    private val pager = pager

    override fun getCount(): Int {
        // A null list yields zero tabs, so the navigator requests no title views and titles!! is
        // not reached.
        return titles?.size ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgeTitle = BadgePagerTitleView(context)
        val tabTitle = ScaleTabLayoutTitleView(context).apply {
            minScale = 1f
            text = titles!![index]
            textSize = 16f
            normalColor = CommonUtils.getColorRes(R.color.colorSecondaryText)
            selectedColor = CommonUtils.getColorRes(R.color.colorPrimaryText)
            setOnClickListener {
                onTabClick(pager, index, it)
            }
        }
        badgeTitle.innerPagerTitleView = tabTitle
        badgeTitle.setAutoCancelBadge(true)
        return badgeTitle
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = DisplayUtil.dpToPx(4.0f).toFloat()
            // MODE_EXACTLY fixes the line at 32dp wide regardless of title width. The accelerate
            // and decelerate interpolators move its start and end edges at different rates during
            // a swipe.
            lineWidth = DisplayUtil.dpToPx(32.0f).toFloat()
            roundRadius = DisplayUtil.dpToPx(3.0f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(CommonUtils.getColorRes(R.color.colorTernary))
        }
        return indicator
    }

    companion object {
        private fun onTabClick(pager: ViewPager?, index: Int, view: View) {
            ClickTracker.onClick(view)
            pager?.currentItem = index
        }
    }

}
