/*
 * Builds scaling tab titles from an optional title list, using the board_tab color pair for
 * unselected and selected text and a 12dp by 2dp rounded indicator line in the selected color.
 * Each ScaleTabLayoutTitleView is wrapped in a BadgePagerTitleView. Tapping a title reports the
 * view to ClickTracker and then sets the pager to that tab's index; when the pager is null, the
 * tap is only reported.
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
class ScaleTabAdapterBoard(data: List<CharSequence>?, pager: ViewPager?): CommonNavigatorAdapter() {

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
            normalColor = CommonUtils.getColorRes(R.color.board_tab_unselected)
            selectedColor = CommonUtils.getColorRes(R.color.board_tab_selected)
            setOnClickListener {
                onTabClick(pager, index, it)
            }
        }
        badgeTitle.innerPagerTitleView = tabTitle
        // This adapter assigns no badge view; auto-cancel only affects a badge set on this title
        // later.
        badgeTitle.setAutoCancelBadge(true)
        return badgeTitle
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            // MODE_EXACTLY draws the line at lineWidth rather than the title's width. Because the
            // start and end edges use different interpolators, the line changes length while a
            // page is swiped.
            lineHeight = DisplayUtil.dpToPx(2.0f).toFloat()
            lineWidth = DisplayUtil.dpToPx(12.0f).toFloat()
            roundRadius = DisplayUtil.dpToPx(2.0f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(CommonUtils.getColorRes(R.color.board_tab_selected))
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
