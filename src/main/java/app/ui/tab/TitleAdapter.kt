/*
 * Supplies tab titles and an underline indicator to a MagicIndicator CommonNavigator tied to a
 * ViewPager. The tab count follows the titles list. Each title is a scaling text view wrapped in a
 * badge view, and tapping a title records the click and moves the pager to that title's index.
 */
package app.ui.tab

import app.track.ClickTracker
import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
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
 * A null titles list gives a count of 0, so the navigator asks for no title views. A null pager
 * means taps are only tracked.
 */
class TitleAdapter(
    private val titles: List<CharSequence>?,
    private val pager: ViewPager?
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    /**
     * The index must be within titles. The navigator asks only for indices below getCount, which
     * keeps titles!! from being reached with a null list.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = ScaleTabLayoutTitleView(context)
        simplePagerTitleView.setMinScale(0.9f)
        simplePagerTitleView.setText(titles!![index])
        // Adds 8dp on the left and right and nothing above or below, so the text size alone sets
        // the height.
        simplePagerTitleView.setPadding(
            CommonUtils.dpToPx(8).toInt(),
            0,
            CommonUtils.dpToPx(8).toInt(),
            0
        )
        simplePagerTitleView.setTextSize(20f)
        simplePagerTitleView.setNormalColor(CommonUtils.getColorRes(R.color.colorOnBackgroundDark))
        simplePagerTitleView.setSelectedColor(CommonUtils.getColorRes(R.color.colorOnBackground))
        // The listener captures this view's index, so each title moves the pager to its own page.
        simplePagerTitleView.setOnClickListener { v ->
            selectTab(
                pager,
                index,
                v
            )
        }
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
        // A badge attached to this tab is cleared automatically when the tab is selected.
        badgePagerTitleView.setAutoCancelBadge(true)
        return badgePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // Mode 2 is the library's exact-width mode, so the line takes the 8dp width set below
        // instead of the title's width.
        linePagerIndicator.setMode(2)
        linePagerIndicator.setLineHeight(DisplayUtil.dpToPx(4f).toFloat())
        linePagerIndicator.setLineWidth(DisplayUtil.dpToPx(8f).toFloat())
        linePagerIndicator.setRoundRadius(DisplayUtil.dpToPx(2f).toFloat())
        // With different start and end interpolators, the line's two ends move at different speeds
        // during a swipe, so the line stretches and then contracts.
        linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
        linePagerIndicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        linePagerIndicator.setColors(CommonUtils.getColorRes(R.color.cpColorBlack))
        return linePagerIndicator
    }

    companion object {
        /**
         * The click is tracked before the page changes. With a null pager, only tracking happens.
         */
        private fun selectTab(pager: ViewPager?, index: Int, view: View) {
            ClickTracker.track(view)
            pager?.currentItem = index
        }
    }
}
