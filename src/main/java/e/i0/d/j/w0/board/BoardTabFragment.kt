/*
 * Hosts two pages, a daily and a weekly rank fragment for the same roomId, in a ViewPager with a
 * tab indicator above it. onViewCreated builds the fragment list and matching tab titles and gives
 * both to BoardPagerAdapter. It then builds a CommonNavigator over the same titles and binds it to
 * the pager, so swipes and tab taps stay in step. An empty roomId is passed through as is.
 */
package e.i0.d.j.w0.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.PaddedBoardClipTabAdapter
import com.weldeto.haitangjiaoyou.R
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.fragment_heroism_top_rank_wrapper.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class BoardTabFragment(val roomId: String = "") : BaseFragment() {

    val fragments: MutableList<BaseFragment> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_heroism_top_rank_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dailyboardRoomFragment = DailyRichRankFragment()
        dailyboardRoomFragment.roomId = roomId
        val weeklyBoardRoomFragment = WeeklyRichRankFragment()
        weeklyBoardRoomFragment.roomId = roomId
        // Cleared first so that a view recreated while this fragment instance lives does not
        // append a second pair of pages.
        fragments.clear()
        fragments.add(dailyboardRoomFragment)
        fragments.add(weeklyBoardRoomFragment)
        // Titles are added in the same order as the fragments, so tab 0 is the daily page and tab
        // 1 the weekly page.
        val tabNames: MutableList<CharSequence> = ArrayList<CharSequence>()
        tabNames.add(CommonUtils.getStringRes(R.string.board_daily_board))
        tabNames.add(CommonUtils.getStringRes(R.string.board_week_board))
        val pagerAdapter =
            BoardPagerAdapter(childFragmentManager, fragments, tabNames)
        view_pager.setAdapter(pagerAdapter)
        // The limit equals the page count (2), so neither page is destroyed while the other is
        // shown.
        view_pager.setOffscreenPageLimit(fragments.size)

        // 初始化Tab
        val tabBar: MagicIndicator? = magic_indicator
        val textColor = CommonUtils.getColorRes(R.color.room_tab_normal_text_color)
        // The second color is passed as the selected-tab text color, the first as the normal one.
        val selectedTextColor = CommonUtils.getColorRes(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val viewPager: ViewPager? = view_pager
        tabBar?.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two tabs across the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = PaddedBoardClipTabAdapter(
            tabNames,
            textColor,
            selectedTextColor,
            viewPager
        )
        tabBar?.navigator = commonNavigator
        ViewPagerHelper.bind(tabBar, viewPager)
    }
}
