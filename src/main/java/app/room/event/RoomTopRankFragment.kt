/*
 * Full-screen dialog that shows two room leaderboards in a ViewPager with a tab indicator above
 * it. onCreateView inflates the layout and builds TabPagerBinding by looking up each view, and it
 * fails fast with the view's name when one is absent. onViewCreated restores roomId, wires the
 * rules icon and the background tap, creates both board fragments for the room, and then connects
 * the indicator, the pager adapter and a page listener. roomId is saved in onSaveInstanceState, so
 * it survives recreation of the dialog.
 */
package app.room.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.base.dialog.PriorityDialogFragment
import app.databinding.TabPagerBinding
import e.i0.d.j.w0.board.BoardTabFragment as RoomGlamourFragment
import e.i0.d.j.w0.board.RankPagerFragment as BoardMatchedFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterBoard
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RoomTopRankFragment : PriorityDialogFragment() {

    companion object {
        val TAG: String = RoomTopRankFragment::class.java.simpleName
    }

    lateinit var viewBinding: TabPagerBinding
    val fragments: MutableList<BaseFragment> = ArrayList()
    /**
     * This stays empty unless it is assigned from outside or restored from saved state. Both
     * boards receive whatever value it holds when onViewCreated runs.
     */
    var roomId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = layoutInflater.inflate(R.layout.room_top_rank_dialog, container, false)
        // Each required view must exist in the layout, otherwise binding fails with its name
        val background = root.findViewById<ImageView>(R.id.background)
            ?: throw NullPointerException("Missing required view with ID: background")
        val divider = root.findViewById<View>(com.huawei.updatesdk.R.id.divider)
            ?: throw NullPointerException("Missing required view with ID: divider")
        val ivRuld = root.findViewById<ImageView>(R.id.ivRuld)
            ?: throw NullPointerException("Missing required view with ID: ivRuld")
        val rankViewPager = root.findViewById<ViewPager>(R.id.rank_view_pager)
            ?: throw NullPointerException("Missing required view with ID: rankViewPager")
        val toolbarTabLayout = root.findViewById<MagicIndicator>(R.id.toolbar_tab_layout)
            ?: throw NullPointerException("Missing required view with ID: toolbarTabLayout")
        val viewBg = root.findViewById<View>(R.id.viewBg)
            ?: throw NullPointerException("Missing required view with ID: viewBg")
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException.
        viewBinding = TabPagerBinding(root as LinearLayout, background, divider, ivRuld, rankViewPager, toolbarTabLayout, viewBg)
        return viewBinding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // roomId is restored only on recreation; on first creation the field keeps its assigned
        // value.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("ROOM_ID").orEmpty()
        }

        view?.findViewById<ImageView>(com.obvovik.lanling.R.id.ivRuld)!!.setOnClickListener {
            LanLingNormalDialog.showByText(parentFragmentManager, "规则说明", getString(R.string.room_top_rank_ruld), "", "我知道了", null, 3)
        }
        // Tapping the backdrop view closes the dialog.
        view?.findViewById<View>(com.obvovik.lanling.R.id.viewBg)!!.setOnClickListener {
            dismiss()
        }

        // 房间豪气榜
        val relationFragment = RoomGlamourFragment(roomId)
        // 房间魅力榜
        val matchedFragment = BoardMatchedFragment(roomId)

        // The list is a field that outlives the view, so clearing it prevents duplicate pages when
        // the view is created again.
        fragments.clear()
        fragments.add(relationFragment)
        fragments.add(matchedFragment)

        // Title i labels fragments[i], so both lists must keep the same order.
        val titles = listOf("  房间豪气榜  ", "  房间魅力榜  ")
        initMagicIndicator(viewBinding.indicator, viewBinding.pager, titles)

        val pagerAdapter = BoardPagerAdapter(
            childFragmentManager,
            fragments, titles
        )
        viewBinding.pager.apply {
            // With a limit of fragments.size, which is 2, both pages stay alive while the user
            // switches tabs.
            offscreenPageLimit = fragments.size
            currentItem = 0
            adapter = pagerAdapter

        }

        viewBinding.pager.addOnPageChangeListener(RoomGlamourPageListener(this))

    }

    /**
     * A null indicator skips all setup; ViewPagerHelper.bind keeps the indicator in step with
     * pager scrolling.
     */
    private fun initMagicIndicator(magicIndicator: MagicIndicator?, viewPager: ViewPager?, titles: List<String>) {
        magicIndicator?.let {
            val commonNavigator = CommonNavigator(it.context)
            // With adjust mode off, the tabs keep their own widths instead of being stretched to
            // share the indicator's width.
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = ScaleTabAdapterBoard(titles, viewPager)
            it.navigator = commonNavigator
            ViewPagerHelper.bind(it, viewPager)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This key must match the "ROOM_ID" read in onViewCreated.
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(sis: Bundle?) {
        super.onCreate(sis)
        // The style is set in onCreate so it applies before the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

}
