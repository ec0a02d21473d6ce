/*
 * Shows one topic's detail screen: a collapsing header above a two-tab pager of newest and hottest
 * feeds for the topic id passed in the intent. onCreateSafelyAfterAppFinishInit builds the
 * binding, pads the header for the status bar, wires the pager and tab indicator, binds
 * TopicDetailEventHandler on the app event bus and then sends a detail request for the topic. As
 * the app bar collapses and expands, an offset listener swaps status bar style, title visibility
 * and back icon, using the lightStatusBar field to act only on changes.
 */
package com.obvovik.lanling.feature.topic.activity

import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.topic.TopicDetailsEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.router.Router
import app.storage.MmkvStore.MmkvFactory
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import lib.app.main.databinding.TopicDetailBinding
import app.topic.detail.TopicDetailEventHandler
import app.topic.sollatix.TopicFeedFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import app.util.CommonUtils
import app.request.EventRequestFactory
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class TopicDetailActivity : ToolbarActivity() {

    /**
     * A fresh identity object used as the request's tag and also sent in its payload under
     * "requestTag"; requestLock returns this same instance.
     */
    val requestTag = Any()
    val requestLock get() = requestTag

    // Inflates the layout and binds its views, failing on the first missing one.
    val viewBinding: TopicDetailBinding by lazy {
        val view = layoutInflater.inflate(R.layout.topic_detail_activity, null, false)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
                ?: throw NullPointerException("Missing required view with ID: appBarLayout")
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
                ?: throw NullPointerException("Missing required view with ID: collapsingToolbarLayout")
        val placeholder = view.findViewById<Placeholder>(R.id.placeholder)
                ?: throw NullPointerException("Missing required view with ID: placeholder")
        val publishButton = view.findViewById<ImageView>(R.id.publish_button)
                ?: throw NullPointerException("Missing required view with ID: publishButton")
        val tabIndicator = view.findViewById<MagicIndicator>(R.id.tab_indicator)
                ?: throw NullPointerException("Missing required view with ID: tabIndicator")
        val title = view.findViewById<TextView>(R.id.title)
                ?: throw NullPointerException("Missing required view with ID: title")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: toolbar")
        val topicDesc = view.findViewById<TextView>(R.id.topic_desc)
                ?: throw NullPointerException("Missing required view with ID: topicDesc")
        val topicImage = view.findViewById<ImageView>(R.id.topic_image)
                ?: throw NullPointerException("Missing required view with ID: topicImage")
        val topicTitle = view.findViewById<TextView>(R.id.topic_title)
                ?: throw NullPointerException("Missing required view with ID: topicTitle")
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
                ?: throw NullPointerException("Missing required view with ID: viewPager")
        // The cast requires the layout's root to be a CoordinatorLayout; any other root throws
        // ClassCastException on first access to the binding.
        TopicDetailBinding(view as CoordinatorLayout, appBarLayout, collapsingToolbarLayout, placeholder,
                publishButton, tabIndicator, title, toolbar, topicDesc, topicImage, topicTitle, viewPager)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()
        // This is the first read of viewBinding, so the layout is inflated and every view looked
        // up at this point.
        setContentView(viewBinding.root)
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        val mmkv = MmkvFactory.getDefaultKv()
        // getIdentifier returns 0 when the system has no such dimen, giving a fallback of 0
        // pixels; a value stored under key_notch_height overrides either fallback.
        val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val statusHeight = mmkv.getInt("key_notch_height",
                if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0)
        viewBinding.placeholder.setPaddingRelative(0, statusHeight, 0, 0)
        // Without a topicId extra the pager stays empty and no detail request is sent, but the
        // publish button and collapse listener are still wired.
        val topicId = intent.getStringExtra("topicId")
        if (topicId != null) {
            val topicFeedFragmentList = ArrayList<Fragment>().apply {
                // Index 0 is the "new" feed and index 1 the "hot" feed, matching the two tab
                // titles below by position.
                add(TopicFeedFragment.newInstance(topicId, "new"))
                add(TopicFeedFragment.newInstance(topicId, "hot"))
            }
            val topicDetailTitleList =  listOf(
                    CommonUtils.getStringRes(R.string.topic_detail_tab_newest),
                    CommonUtils.getStringRes(R.string.topic_detail_tab_hottest)
            )
            val adapter = BoardPagerAdapter(supportFragmentManager, topicFeedFragmentList, topicDetailTitleList)
            viewBinding.viewPager.run {
                // With two pages a limit of 2 keeps the off-screen page alive, so switching tabs
                // does not rebuild its feed.
                offscreenPageLimit = topicFeedFragmentList.size
                setAdapter(adapter)
            }
            val tabIndicator: MagicIndicator? = viewBinding.tabIndicator
            val viewPager = viewBinding.viewPager
            if (tabIndicator != null) {
                val commonNavigator = CommonNavigator(tabIndicator.context)
                commonNavigator.setAdjustMode(false)
                commonNavigator.setAdapter(ScaleTabAdapterLarge(topicDetailTitleList, viewPager))
                tabIndicator.setNavigator(commonNavigator)
                ViewPagerHelper.bind(tabIndicator, viewPager)
            }
        }
        CommonUtils.setOnClickListener(viewBinding.publishButton) {
            // A missing or null cached tag makes the click do nothing; a tag of another type would
            // fail the cast.
            val topicSearchItem = CommonUtils.getTagCached(it) as TopicSearchItem? ?: return@setOnClickListener
            Router.getInstance().openPublish(this, topicSearchItem)
        }
        viewBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val lightStatusBar = viewBinding.collapsingToolbarLayout.height + offset < viewBinding.collapsingToolbarLayout.scrimVisibleHeightTrigger
            // Only a change of state repaints, so repeated callbacks within one state do nothing.
            if (this@TopicDetailActivity.lightStatusBar != lightStatusBar) {
                if (lightStatusBar) {
                    setLightStatusBar()
                } else {
                    setDarkStatusBar()
                }
                // The toolbar title is fully opaque only in the collapsed state and invisible
                // otherwise.
                viewBinding.title.alpha = if (lightStatusBar) 1f else 0f
                initToolbar(if (lightStatusBar) R.drawable.icon_toolbar_action_back_light else R.drawable.icon_toolbar_action_back_dark)
                this@TopicDetailActivity.lightStatusBar = lightStatusBar
            }
        })
        // The handler is bound before the request below is sent, so it is in place ahead of any
        // TopicDetailsEvent response.
        AppEventBus.bindContainerAndHandler(this, TopicDetailEventHandler(this))
        topicId?.apply {
            // Inside apply, this is the topicId string, not the activity; it goes under the
            // "topicId" key with requestTag in both tag positions, and TopicDetailsEvent is the
            // response type.
            val request = EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", this, "topicId",
                    requestTag, TopicDetailsEvent::class.java)
            EventRequestFactory.sendJsonEventRequest(request.requestData, ApiUrls.TOPIC_DETAIL, "topicId", this, request)
        }
    }

    /**
     * Starts false, so the listener changes anything only once it first finds the bar collapsed.
     */
    var lightStatusBar = false
}
