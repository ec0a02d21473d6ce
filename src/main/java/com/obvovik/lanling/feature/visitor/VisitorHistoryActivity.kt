/*
 * Shows the user's visitor screen as two pager tabs, visitors and footprints, under a tab
 * indicator, with an open-VIP bar that is hidden when UserExtra's verifyFlag is set. Setup runs in
 * onCreateSafelyAfterAppFinishInit. The layout is inflated first, then the pager and indicator are
 * wired. An event handler is bound to the activity before VisitorReadEvent is posted. Tapping the
 * bar sends a privilege product list request tagged with requestTag.
 */
package com.obvovik.lanling.feature.visitor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.dialog.ToolbarActivity
import app.dialog.list.BoardPagerAdapter
import e.i0.app.config.ApiUrls
import app.visitor.ui.VisitorEventHandler
import app.visitor.ui.VisitorPageListener
import app.visitor.footprint.FootprintFragment
import app.visitor.footprint.VisitorFragment
import app.ui.tab.ScaleTabAdapterLarge
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.user.VisitorReadEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bytedance.applog.tracker.Tracker
import kotlinx.android.synthetic.main.activity_visitor_history.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 访客列表
 */
class VisitorHistoryActivity : ToolbarActivity() {
    var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * requestTag
     */
    val requestTag = Any()

    public override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()

        // Must come before any synthetic view such as btn_opne_vip or view_pager is used, and
        // before initViewPager looks views up by id.
        setContentView(R.layout.activity_visitor_history)

        initToolbar()

        title = getString(R.string.visitor_mine)

        initViewPager()
        updateVipLayout()

        btn_opne_vip.setOnClickListener { requestPrivilegeProducts(it) }

        view_pager.addOnPageChangeListener(VisitorPageListener(this))

        AppEventBus.bindContainerAndHandler(this, VisitorEventHandler(this))
        VisitorReadEvent().post()
    }

    private fun updateVipLayout() {
        // GONE rather than INVISIBLE, so for a flagged user the bar gives up its space.
        ll_open_vip.setVisibility(if (UserExtra.getInstance().verifyFlag) View.GONE else View.VISIBLE)
    }

    private fun initViewPager() {
        // Titles are in pager order: index 0 is the visitor tab and pairs with VisitorFragment,
        // index 1 the footprint tab and FootprintFragment. The indicator and BoardPagerAdapter
        // both read this list.
        val tabs = listOf(
                getString(R.string.visitor_tab_title),
                getString(R.string.visitor_footprint_tab_title)
        )

        val fragmentList = ArrayList<Fragment>()
        val mTabLayout = findViewById<MagicIndicator>(R.id.toolbar_tab_layout)
        val mViewPager = findViewById<ViewPager>(R.id.view_pager)

        mTabLayout?.run {
            CommonNavigator(context).run {
                // Adjust mode spreads the tabs across the indicator's full width.
                setAdjustMode(true)
                setAdapter(ScaleTabAdapterLarge(tabs, mViewPager))
                mTabLayout.setNavigator(this)
            }

            ViewPagerHelper.bind(this, mViewPager)
        }

        fragmentList.add(VisitorFragment())
        fragmentList.add(FootprintFragment())
        val adapter = BoardPagerAdapter(supportFragmentManager, fragmentList, tabs)

        // With two pages this keeps both fragments alive, so switching tabs does not rebuild
        // either list.
        view_pager.offscreenPageLimit = fragmentList.size
        view_pager.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        val listener = pageChangeListener
        if (listener != null) {
            view_pager.removeOnPageChangeListener(listener)
        }
    }

    /**
     * 购买
     */
    fun requestPrivilegeProducts(view: View)
    {
        // Records the click with the tracker before the request is queued.
        Tracker.onClick(view)
        val request = JsonEventRequest(requestTag, PrivilegeProductData::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_PRIVILEGE_PRODUCT_LIST)
        request.enqueue()
    }
}
