/*
 * Shows a two-page notice screen, comments first and likes second, with a tab indicator kept in
 * step with a ViewPager. onCreate builds the fragment list and the tab titles in the same order,
 * so index 0 is comments and index 1 is likes in both. An intent extra picks the page shown first,
 * and an event handler is bound to the activity once the pager is set up.
 */
package com.obvovik.lanling.feature.moment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dialog.list.BoardPagerAdapter
import app.base.dialog.ToolbarActivity
import moment.handler.MomentNoticeEventHandler
import app.moment.notice.lists.CommentNoticeFragment
import app.moment.notice.lists.LikeNoticeFragment
import app.ui.tab.ScaleTabAdapterBadge
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MomentNoticeActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_moment_notice)
        initToolbar()
        setTitle(CommonUtils.getStringRes(R.string.moment_notice))
        // Defaults to 0, the comment page, and 1 opens likes; it is applied only after the adapter
        // is set, so it indexes the fragments added below.
        val pageIndex = intent.getIntExtra("key_init_notice_page_index", 0)
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(CommentNoticeFragment())
        fragmentList.add(LikeNoticeFragment())
        val tabArray = listOf(CommonUtils.getStringRes(R.string.moment_comment), CommonUtils.getStringRes(R.string.moment_like))
        // The indicator is looked up as nullable, so a layout without it still gets a working
        // pager; only the tab strip and its binding are skipped.
        val indicator: MagicIndicator? = findViewById(com.obvovik.lanling.R.id.magic_indicator)
        val viewPager = findViewById<ViewPager>(com.obvovik.lanling.R.id.view_pager)
        if (null != indicator) {
            val commonNavigator = CommonNavigator(indicator.context)
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = ScaleTabAdapterBadge(tabArray, false, viewPager)
            indicator.navigator = commonNavigator
            commonNavigator.titleContainer.dividerPadding = CommonUtils.dpToPx(40).toInt()
            // Binding forwards the pager's scroll and page-selection callbacks to the indicator,
            // so the highlighted tab follows swipes as well as taps.
            ViewPagerHelper.bind(indicator, viewPager)
        }
        val pagerAdapter = BoardPagerAdapter(supportFragmentManager, fragmentList, tabArray)
        // A limit equal to the fragment count (2) keeps both pages alive, so switching tabs never
        // recreates either list.
        findViewById<ViewPager>(com.obvovik.lanling.R.id.view_pager).offscreenPageLimit = fragmentList.size
        findViewById<ViewPager>(com.obvovik.lanling.R.id.view_pager).adapter = pagerAdapter
        findViewById<ViewPager>(com.obvovik.lanling.R.id.view_pager).currentItem = pageIndex
        AppEventBus.bindContainerAndHandler(this, MomentNoticeEventHandler(this))
    }
}
