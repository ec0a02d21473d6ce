/*
 * Shows one family board as a pager with a daily page and a weekly page under a two-tab indicator.
 * The board type picks the page class: "love" uses FamilyBoardTimeLoveFragment with "day" and
 * "week", and any other type uses FamilyBoardTimeSubFragment with the type and "daily" or
 * "weekly". It also logs an event when the love board is hidden.
 */
package family.board.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.BoardClipTabAdapter
import app.util.CommonUtils
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardTimeSubFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyBoardTabFragment(private val familyId: String, private val boardType: String) : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.family_board_sub_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragments = mutableListOf<Fragment>()
        // The comparison is by exact string, so only "love" takes this branch, while "girl" and
        // "rich" both fall to the else branch.
        if (boardType == "love") {
            fragments.add(FamilyBoardTimeLoveFragment(familyId, "day"))
            fragments.add(FamilyBoardTimeLoveFragment(familyId, "week"))
        } else {
            fragments.add(FamilyBoardTimeSubFragment(familyId, boardType, "daily"))
            fragments.add(FamilyBoardTimeSubFragment(familyId, boardType, "weekly"))
        }

        // The titles are fixed as daily then weekly, which matches the order in which both
        // branches add their two pages.
        val tabs = arrayListOf<CharSequence>()
        tabs.add(CommonUtils.getStringRes(AppR.string.board_daily_board))
        tabs.add(CommonUtils.getStringRes(AppR.string.board_week_board))
        val adapter = BoardPagerAdapter(childFragmentManager, fragments, tabs)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // With two pages and a limit of two, both pages are kept alive once they have been
        // created.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        val selectColor = CommonUtils.getColorRes(AppR.color.board_girl_tab_selected_text_color)
        val normalColor = CommonUtils.getColorRes(AppR.color.board_tab_normal_text_color)
        val context = requireContext()
        val indicator: MagicIndicator? = requireView().findViewById(R.id.magic_indicator)
        val pager: ViewPager? = requireView().findViewById(R.id.view_pager)
        indicator?.setBackgroundResource(AppR.drawable.round_indicator_bg)
        val navigator = CommonNavigator(context)
        navigator.setAdjustMode(true)
        navigator.setAdapter(BoardClipTabAdapter(tabs, selectColor, normalColor, pager))
        indicator?.setNavigator(navigator)
        // ViewPagerHelper.bind forwards the pager's scroll and selection callbacks to the
        // indicator, so the highlighted tab follows the page.
        ViewPagerHelper.bind(indicator, pager)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only the love board logs, and only when it becomes hidden, not when it is shown again.
        if (hidden && boardType == "love") {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("couples_list"))
        }
    }
}
