/*
 * Builds compact scaling tab titles from an optional title list, with text size 18, minScale 0.8,
 * the board_tab color pair and a fixed 8dp by 4dp indicator line. Every ScaleTabLayoutTitleView is
 * wrapped in a BadgePagerTitleView with auto-cancel on. Its click listener reports the view to
 * ClickTracker and then selects its index on the pager when one is bound.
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
class ScaleTabAdapterCompact(data: List<CharSequence>?, pager: ViewPager?): CommonNavigatorAdapter() {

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
            // Here minScale is 0.8f, while the board and wide adapters pass 1f.
            minScale = 0.8f
            text = titles!![index]
            textSize = 18f
            normalColor = CommonUtils.getColorRes(R.color.board_tab_unselected)
            selectedColor = CommonUtils.getColorRes(R.color.board_tab_selected)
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
            lineHeight = DisplayUtil.dpToPx(4f).toFloat()
            lineWidth = DisplayUtil.dpToPx(8f).toFloat()
            // A 2dp radius on a 4dp-tall line is half its height, so both ends are fully rounded.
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
