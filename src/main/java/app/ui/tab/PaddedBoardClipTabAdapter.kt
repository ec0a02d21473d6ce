/*
 * Builds the same clipped board tabs as BoardClipTabAdapter, but gives each title 8dp of left and
 * right padding and a text size computed in pixels. Titles are BoardTabClipTitleViews wrapped in
 * BadgePagerTitleViews. A tap reports the view to ClickTracker and then selects that index on the
 * pager, if one was given. The indicator is a translucent white line whose height follows the
 * board height dimension.
 */
package app.ui.tab

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.track.ClickTracker
import app.util.CommonUtils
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
class PaddedBoardClipTabAdapter(data: List<CharSequence>, clipWidth: Int, clipHeight: Int, pager: ViewPager?): CommonNavigatorAdapter() {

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
            text = titles[index].toString()
            setOnClickListener {
                onTabClick(pager, index, it)
            }
            setPadding(CommonUtils.dpToPx(8).toInt(), 0, CommonUtils.dpToPx(8).toInt(), 0)
            // textSize receives the pixel value of 14dp from CommonUtils.dpToPx rather than the
            // number 14.
            textSize = CommonUtils.dpToPx(14)
        }
        badgeTitle.innerPagerTitleView = tabTitle
        return badgeTitle
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val height = context.resources.getDimension(R.dimen.family_prestige_board_height)
        val offset = UIUtil.dip2px(context, 1.0).toFloat()
        // The line height is the board height dimension less 1dp at the top and 1dp at the bottom,
        // and yOffset lifts it by 1dp. Using half that height as the radius rounds the ends fully;
        // for example, 30px at 3px per dp gives a 24px line with a 12px radius.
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
