/*
 * Hosts the rich board as three swipeable pages, daily, weekly and all-time, under a tab strip.
 * onCreateView inflates the layout, and onViewCreated then builds the page fragments, their
 * titles, the pager adapter and the MagicIndicator navigator. Last, it binds the indicator to the
 * pager so that swipes and tab selection stay in step. The fragments and titles lists are filled
 * in the same order, so a page and its tab share one position.
 */
package board.rich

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

/**
 * 富豪榜 只有 日榜 周榜 总榜
 */

class RichBoardWrapperFragment: BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_rich_board_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dailyBoardFragment = RichDailyBoardFragment()
        val weekBoardFragment = RichWeekBoardFragment()
        val allBoardFragment = RichAllBoardFragment()
        // fragments is a field that outlives the view, so it is cleared first to keep a recreated
        // view from getting a second set of pages.
        fragments.clear()
        fragments.add(dailyBoardFragment)
        fragments.add(weekBoardFragment)
        fragments.add(allBoardFragment)

        // Titles are added in the same order as fragments: daily at 0, weekly at 1, all-time at 2.
        val titles = ArrayList<CharSequence>()
        val dailyName = CommonUtils.getStringRes(R.string.board_daily_board)
        titles += dailyName
        val weekName = CommonUtils.getStringRes(R.string.board_week_board)
        titles += weekName
        val allName = CommonUtils.getStringRes(R.string.board_summed_board)
        titles += allName

        // childFragmentManager is used because the pages are nested inside this fragment.
        val boardPagerAdapter = BoardPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).setAdapter(boardPagerAdapter)
        // With the limit equal to the page count (3), every page stays created once loaded, so
        // switching tabs does not rebuild a board.
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).offscreenPageLimit = fragments.size
        val fontSelectColor = CommonUtils.getColorRes(R.color.board_rich_tab_select_text_color)
        val normalColor = CommonUtils.getColorRes(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val magicIndicator = requireView().findViewById<MagicIndicator>(LanlingR.id.magic_indicator)
        val viewPager = requireView().findViewById<ViewPager>(LanlingR.id.view_pager)
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the tabs across the indicator's width instead of making them scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(BoardClipTabAdapter(titles, fontSelectColor, normalColor, viewPager))
        magicIndicator?.setNavigator(commonNavigator)
        // Links the indicator to the pager's page changes so that the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Page fragments in tab order, refilled on each onViewCreated and handed to BoardPagerAdapter.
     */
    val fragments = mutableListOf<BaseFragment>()

}
