/*
 * Builds scaling tabs from an optional title list, with an optional red dot on the second tab that
 * clears on the next page selection. For index 1 with showBadge set, getTitleView inflates the
 * dot, sizes and anchors it, and registers a BadgeResetPageListener on the pager. It keeps that
 * listener in badgeListener so that a rebuild replaces the old one. A tap reports the view to
 * ClickTracker and selects that page.
 */
package app.ui.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.widget.tablayout.ScaleTabLayoutTitleView
import display.DisplayUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * data：tab的标题
 * showBadge：是否在第二个tab显示红点
 * pager：绑定的pager
 */
class ScaleTabAdapterBadge(data: List<CharSequence>?, showBadge: Boolean, pager: ViewPager?): CommonNavigatorAdapter() {

    private val titles = data
    private val pager = pager
    private val showBadge = showBadge
    /**
     * Holds the listener tied to the current badged title, so the next rebuild of tab 1 can remove
     * it from the pager before adding a new one.
     */
    private var badgeListener: BadgeResetPageListener? = null

    override fun getCount(): Int {
        // A null list yields zero tabs, so the navigator requests no title views and titles!!
        // below is not reached.
        return titles?.size ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgeTitle = BadgePagerTitleView(context)
        val tabTitle = ScaleTabLayoutTitleView(context).apply {
            minScale = 1f
            setPadding(DisplayUtil.dpToPx(4f), 0, DisplayUtil.dpToPx(4f), 0)
            text = titles!![index]
            textSize = 16f
            normalColor = CommonUtils.getColorRes(R.color.colorOnBackgroundDark)
            selectedColor = CommonUtils.getColorRes(R.color.colorOnBackground)
            setOnClickListener {
                onTabClick(pager, index, it)
            }
        }
        badgeTitle.innerPagerTitleView = tabTitle
        if (showBadge && index == 1) {
            val badgeView =
                LayoutInflater.from(context).inflate(R.layout.layout_red_dot, null)
            badgeTitle.badgeView = badgeView
            // Layout params are read only after badgeView is assigned, because a view inflated
            // with a null parent carries none of its own; the dot is then sized to 12dp by 12dp.
            val layoutParams: ViewGroup.LayoutParams = badgeTitle.badgeView.layoutParams
            layoutParams.width = CommonUtils.dpToPx(12).toInt()
            layoutParams.height = CommonUtils.dpToPx(12).toInt()
            badgeTitle.badgeView.layoutParams = layoutParams
            badgeTitle.xBadgeRule = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_RIGHT, -CommonUtils.dpToPx(8).toInt())
            badgeTitle.yBadgeRule = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_TOP, 0)
            // Removing the previous listener first keeps a single reset listener on the pager when
            // title views are rebuilt; otherwise old listeners would stay attached, each holding a
            // stale title.
            badgeListener?.let { pager?.removeOnPageChangeListener(it) }
            pager?.addOnPageChangeListener(BadgeResetPageListener(badgeTitle).also { badgeListener = it })
        }
        // Auto-cancel is off for every tab, so the dot is removed only by BadgeResetPageListener.
        badgeTitle.setAutoCancelBadge(false)
        return badgeTitle
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = DisplayUtil.dpToPx(4.0f).toFloat()
            lineWidth = DisplayUtil.dpToPx(8.0f).toFloat()
            roundRadius = DisplayUtil.dpToPx(2.0f).toFloat()
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(CommonUtils.getColorRes(R.color.colorOnPrimary))
        }
        return indicator
    }

    companion object {
        private fun onTabClick(pager: ViewPager?, index: Int, view: View) {
            ClickTracker.onClick(view)
            pager?.currentItem = index
        }
    }

    /**
     * Clears the badge on any page selection, whatever the position, and stays registered
     * afterwards.
     */
    private class BadgeResetPageListener(private val badgeTitle: BadgePagerTitleView) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(position: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // 去除徽标
            badgeTitle.badgeView = null
        }
    }
}
