/*
 * Base for a gift panel that splits a gift list into pages of eight, shows them in a ViewPager
 * with a circle indicator, and remembers whether the last setup had no pages. Handlers call
 * createPages and then setupPager, and subclasses build each page in createPageFragment.
 * getSelectedGift scans the pages for a selected gift. onConfirmSelection posts Gift.EMPTY when
 * there are no pages, and otherwise passes page 0 to the pager adapter.
 */
package gift.backpack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

abstract class GiftPagerFragment<GiftItem> : BaseFragment() {

    var pagerAdapter: BoardPagerAdapter? = null
    /**
     * Set only by setupPager. It stays false until the first setup.
     */
    private var hasNoFragments = false

    override fun onConfirmSelection() {
        if (hasNoFragments) {
            GiftSelectEvent(Gift.EMPTY).post()
        } else {
            // Asks the pager adapter to handle page 0 as the selected page.
            pagerAdapter?.onPageSelected(0)
        }
    }

    /**
     * Walks the pages in order and returns the first gift flagged selected in a GiftListFragment
     * page. Pages of other types are skipped. It returns null when there is no adapter or nothing
     * is selected.
     */
    fun getSelectedGift(): Gift? {
        return pagerAdapter?.run {
            // Search every page for the first selected gift
            for (i in 0 until this.count) {
                val fragment = pagerAdapter?.fragments?.get(i)
                if (fragment is GiftListFragment<*>) {
                    (fragment.adapter.list as List<Gift>).find { it.isSelected }?.let { return it }
                }
            }
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun createPages(giftList: List<GiftItem>): List<BaseFragment> {
        // Rounds up by integers: 17 gifts give 16/8+1 = 3 pages, and 8 give 1. An empty list would
        // also compute 1, because -1/8 truncates to 0, so it returns early instead.
        val pageCount = (giftList.size - 1) / 8 + 1
        val fragments = mutableListOf<BaseFragment>()
        if (giftList.isEmpty()) {
            return fragments
        }
        var start = 0
        for (i in 1..pageCount) {
            // Page i covers [start, min(i*8, size)). For 17 gifts that is [0,8), [8,16) and
            // [16,17).
            val pageList = giftList.subList(start, Math.min(i * 8, giftList.size))
            start += pageList.size
            // The page index starts at 1, not 0.
            fragments.add(createPageFragment(i, pageList))
        }
        return fragments
    }

    abstract fun createPageFragment(index: Int, giftList: List<GiftItem>): BaseFragment

    fun setupPager(fragments: List<BaseFragment>, isSelectFirst: Boolean) {
        // With no pages, only the flag changes. The existing pagerAdapter and views are left as
        // they were.
        if (fragments.isEmpty()) {
            hasNoFragments = true
            return
        } else {
            hasNoFragments = false
        }
        val titles = CommonUtils.mapListIndexed(fragments) { _, index -> index.toString() }
        val pageCount = fragments.size
        pagerAdapter = BoardPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // Keeping every page within the offscreen limit means no page fragment is destroyed when
        // scrolled away, so getSelectedGift can reach all of them.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = pageCount
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each page change is forwarded to the adapter's onPageSelected.
                pagerAdapter?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val scaleCircleNavigator = ScaleCircleNavigator(requireContext())
        scaleCircleNavigator.setCircleCount(pageCount)
        scaleCircleNavigator.setNormalCircleColor(CommonUtils.getColorRes(AppR.color.scale_circle_navigator_normal))
        scaleCircleNavigator.setSelectedCircleColor(CommonUtils.getColorRes(AppR.color.scale_circle_navigator_select))
        // Tapping a circle moves the pager to that page.
        scaleCircleNavigator.setCircleClickListener { index -> selectPage(index) }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = scaleCircleNavigator

        // A single page needs no indicator, so it is hidden.
        if (pageCount == 1) {
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).visibility = View.GONE
        } else {
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).visibility = View.VISIBLE
        }
        // Keeps the indicator in step with the pager's scrolling and page changes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        // Only callers passing true (the normal gift pager) have page 0 reported as selected right
        // away.
        if (isSelectFirst) {
            pagerAdapter?.onPageSelected(0)
        }
    }

    private fun selectPage(index: Int) {
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
    }
}
