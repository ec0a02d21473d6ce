/*
 * Hosts a two-page pager of the room's daily and weekly charm boards, with a tab indicator above
 * it. onViewCreated builds both pages and passes them this fragment's roomId. It gives the pages
 * and their tab titles to a BoardPagerAdapter. setupMagicIndicator then links the indicator to the
 * same ViewPager, so tab taps and swipes stay in step.
 */
package e.i0.d.j.w0.board

import android.content.Context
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
import com.obvovik.lanling.R as LanlingR
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RankPagerFragment(val roomId: String = "") : BaseFragment() {

    val fragments: MutableList<BaseFragment> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_glamour_top_rank_wrapper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clearing first keeps a second onViewCreated from appending a duplicate pair of pages.
        fragments.clear()
        // roomId is set on each page right after construction, before the pager attaches it.
        fragments.add(DailyCharmRankFragment().apply { this.roomId = this@RankPagerFragment.roomId })
        fragments.add(WeeklyCharmRankFragment().apply { this.roomId = this@RankPagerFragment.roomId })

        val tabList = listOf(CommonUtils.getStringRes(R.string.board_daily_board),
            CommonUtils.getStringRes(R.string.board_week_board))
        val adapter = BoardPagerAdapter(childFragmentManager, fragments, tabList)
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).adapter = adapter
        // A limit equal to the page count, here 2, keeps both pages' views alive when the user
        // switches tabs.
        requireView().findViewById<ViewPager>(LanlingR.id.view_pager).offscreenPageLimit = fragments.size

        val selectColor =
            CommonUtils.getColorRes(R.color.board_girl_tab_selected_text_color)
        val unselectedColor =
            CommonUtils.getColorRes(R.color.board_tab_normal_text_color)
        setupMagicIndicator(requireContext(), tabList, selectColor, unselectedColor,
            requireView().findViewById(LanlingR.id.magic_indicator),
            requireView().findViewById(LanlingR.id.view_pager)
        )
    }

    private fun setupMagicIndicator(context: Context, titles: List<String>,
                                    selectColor: Int, unselectedColor: Int,
                                    magicIndicator: MagicIndicator?, viewPager: ViewPager?) {
        // Both views are nullable, and a null indicator skips the background and navigator steps.
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context).apply {
            // Adjust mode spreads the tabs across the indicator's width instead of letting them
            // scroll.
            isAdjustMode = true
            adapter = PaddedBoardClipTabAdapter(titles,
                selectColor, unselectedColor, viewPager)
        }
        magicIndicator?.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
