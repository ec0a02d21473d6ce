/*
 * Builds large scaling tab titles from an optional title list, with text size 20, minScale 0.9,
 * 8dp side padding and the colorOnBackgroundDark/colorOnBackground pair for unselected and
 * selected text. Each title is wrapped in a BadgePagerTitleView with auto-cancel on. A tap is
 * reported to ClickTracker and then selects that page on the pager, if there is one. The indicator
 * is a fixed 8dp by 4dp rounded line in the color_951DFF resource.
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
class ScaleTabAdapterLarge(data: List<CharSequence>?, pager: ViewPager?): CommonNavigatorAdapter() {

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
            minScale = 0.9f
            text = titles!![index]
            // The 8dp side padding is converted with CommonUtils.dpToPx and truncated to whole
            // pixels by toInt(); top and bottom padding stay 0.
            setPadding(CommonUtils.dpToPx(8).toInt(), 0, CommonUtils.dpToPx(8).toInt(), 0)
            textSize = 20f
            normalColor = CommonUtils.getColorRes(R.color.colorOnBackgroundDark)
            selectedColor = CommonUtils.getColorRes(R.color.colorOnBackground)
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
            // MODE_EXACTLY keeps the line at 8dp whatever the title's width, and the two edges use
            // different easing while paging.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = DisplayUtil.dpToPx(4f).toFloat()
            lineWidth = DisplayUtil.dpToPx(8f).toFloat()
            roundRadius = DisplayUtil.dpToPx(2.0f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(CommonUtils.getColorRes(R.color.color_951DFF))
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
