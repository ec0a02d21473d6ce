/*
 * Supplies a MagicIndicator CommonNavigator with one tab per entry in titles and a rounded,
 * translucent white line indicator. Each title is a BoardTabClipTitleView built with the given
 * clip width and height, wrapped in a BadgePagerTitleView. Tapping a title reports the view to
 * ClickTracker and then moves the bound pager to that tab's index. With a null pager, taps are
 * still reported but no page changes.
 */
package app.ui.tab

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.widget.tablayout.BoardTabClipTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * data：tab的标题
 * pager：绑定的pager
 */
class BoardClipTabAdapter(data: List<CharSequence>, clipWidth: Int, clipHeight: Int, pager: ViewPager?): CommonNavigatorAdapter() {

    private val titles = data
    private val pager = pager
    private val clipWidth = clipWidth
    private val clipHeight = clipHeight

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgeTitle = BadgePagerTitleView(context)
        val tabTitle = BoardTabClipTitleView(clipWidth, clipHeight, context).apply {
            // toString() turns each CharSequence into plain text, so any spans on a title are
            // dropped.
            text = titles[index].toString()
            setOnClickListener {
                onTabClick(pager, index, it)
            }
        }
        badgeTitle.innerPagerTitleView = tabTitle
        return badgeTitle
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val height = context.resources.getDimension(R.dimen.family_prestige_board_height)
        val offset = UIUtil.dip2px(context, 1.0).toFloat()
        // The line is the dimension height minus 1dp above and below, and the radius is half of
        // that, so both ends are fully round. For example, a 30px dimension at 3px per dp gives a
        // 24px line with a 12px radius.
        indicator.lineHeight = height - 2 * offset
        indicator.roundRadius = (height - 2 * offset) / 2
        indicator.yOffset = offset
        indicator.setColors(Color.parseColor("#CCFFFFFF"))
        return indicator
    }

    companion object {
        private fun onTabClick(pager: ViewPager?, index: Int, view: View) {
            ClickTracker.onClick(view)
            pager?.currentItem = index
        }
    }
}
