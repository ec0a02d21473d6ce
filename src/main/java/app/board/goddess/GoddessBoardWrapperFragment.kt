/*
 * Hosts three goddess boards in a ViewPager with a MagicIndicator tab strip above it. setupViews
 * fills the fragment list and builds the titles in the same order, then hands both to
 * BoardPagerAdapter and the tab adapter, so the title at index i labels the fragment at index i.
 * ViewPagerHelper then binds the indicator to the pager so that tab taps and swipes stay in step.
 */
package app.board.goddess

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
import com.obvovik.lanling.R.id
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class GoddessBoardWrapperFragment : BaseFragment() {
    val fragments = mutableListOf<BaseFragment>()
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_goddess_board_wrapper,
            container,
            false
        )
    }

    override fun setupViews(rootView: View, savedInstanceState: Bundle?) {
        // The guard keeps the list from growing to six or more entries if setupViews runs again on
        // the same instance. In that case the existing fragment objects are reused.
        if (fragments.isEmpty()) {
            fragments.add(GoddessDailyBoardFragment())
            fragments.add(GoddessWeekBoardFragment())
            fragments.add(GoddessAllBoardFragment())
        }

        val titles = mutableListOf<CharSequence>().apply {
            add(CommonUtils.getStringRes(R.string.board_daily_board))
            add(CommonUtils.getStringRes(R.string.board_week_board))
            add(CommonUtils.getStringRes(R.string.board_summed_board))
        }

        requireView().findViewById<ViewPager>(R.id.view_pager).let {
            val boardPagerAdapter = BoardPagerAdapter(
                childFragmentManager,
                fragments,
                titles
            )
            it.adapter = boardPagerAdapter
            // A limit equal to the page count, here 3, keeps every board alive, so switching tabs
            // never tears a page down and rebuilds it.
            it.offscreenPageLimit = fragments.size
        }

        val colorNormal =
            CommonUtils.getColorRes(R.color.board_tab_normal_text_color)
        val colorSelect =
            CommonUtils.getColorRes(R.color.board_girl_tab_selected_text_color)
        val context = requireContext()
        val indicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        indicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        val navigator = CommonNavigator(context)
        // Adjust mode spreads the three tabs across the strip's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true)
        navigator.setAdapter(BoardClipTabAdapter(titles, colorSelect, colorNormal, viewPager))
        indicator?.setNavigator(navigator)
        ViewPagerHelper.bind(indicator, viewPager)
    }


}
