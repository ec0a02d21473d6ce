/*
 * Hosts the daily, weekly and all-time board tabs in a ViewPager with a MagicIndicator tab strip.
 * onViewCreated builds the three fragments and their three titles in matching order, and hands
 * both lists to the pager adapter. It then binds an evenly spaced tab navigator to the same pager,
 * so tabs and pages stay in step.
 */
package app.vellatro.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.BoardClipTabAdapter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class VellaTroWrapperFragment : BaseFragment() {
    /**
     * Cleared and refilled on every onViewCreated, so a recreated view does not keep duplicate
     * tabs. Its order must match the titles list.
     */
    val fragments: MutableList<BaseFragment> = ArrayList()

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_love_board_wrapper, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dailyVellaTroFragment = DailyVellaTroFragment()
        val weeklyVellaTroFragment = WeeklyVellaTroFragment()
        val allVellaTroFragment = AllVellaTroFragment()
        fragments.clear()
        fragments.add(dailyVellaTroFragment)
        fragments.add(weeklyVellaTroFragment)
        fragments.add(allVellaTroFragment)
        // Titles are added in the same order as the fragments: daily, weekly, summed.
        val list: MutableList<CharSequence> = ArrayList<CharSequence>()
        list.add(CommonUtils.getStringRes(R.string.board_daily_board))
        list.add(CommonUtils.getStringRes(R.string.board_week_board))
        list.add(CommonUtils.getStringRes(R.string.board_summed_board))
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).setAdapter(
            BoardPagerAdapter(
                childFragmentManager, fragments, list
            )
        )
        // The offscreen limit equals the tab count (3), so no tab is destroyed when the user
        // swipes away from it.
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).setOffscreenPageLimit(fragments.size)
        val selectedColor = CommonUtils.getColorRes(R.color.board_love_tab_select_text_color)
        val normalColor = CommonUtils.getColorRes(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val indicator = this.view?.findViewById<MagicIndicator>(LanlingR.id.magic_indicator)
        val pager = this.view?.findViewById<ViewPager>(LanlingR.id.view_pager)
        // 标签栏：等分宽度，选中色与常规色切换
        indicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val navigator = CommonNavigator(context)
        // Adjust mode spreads the three tabs across the full indicator width instead of letting
        // them scroll.
        navigator.setAdjustMode(true)
        // Receives the same title list and pager used above, so tab positions line up with pages.
        navigator.setAdapter(BoardClipTabAdapter(list, selectedColor, normalColor, pager))
        indicator?.setNavigator(navigator)
        // Forwards pager scroll and selection changes to the indicator, so the highlight follows
        // swipes.
        ViewPagerHelper.bind(indicator, pager)
    }
}
