/*
 * Screen that shows the user's dress-up items in category tabs. After app initialization it sets
 * the layout, title and shop button, then requests the category list. The PriroLioTypeListEvent
 * handler builds one fragment per recognized category, wires the tab indicator to the ViewPager,
 * and selects the page passed in the intent after a delay. Preview events from the event bus open
 * PreviewDecorateDialog.
 */
package com.obvovik.lanling.feature.prirolio

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.dialog.list.BoardPagerAdapter
import prirolio.fragment.PriroLioFragment
import prirolio.fragment.PriroLioEntryEffectFragment
import prirolio.fragment.PriroLioRingFragment
import prirolio.fragment.MyMountFragment
import prirolio.preview.DressPreviewDialog
import app.room.effect.BarrageRenderer
import app.router.LinkRouter as Router
import app.ui.tab.ScaleTabAdapterLarge
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.prirolio.DressPreviewEvent
import com.obvovik.lanling.event.prirolio.DressRingPreviewEvent
import com.obvovik.lanling.event.prirolio.PriroLioTypeListEvent
import com.obvovik.lanling.feature.prirolio.dialog.PreviewDecorateDialog
import app.request.EventRequestFactory
import com.bytedance.applog.tracker.Tracker
import `in`.srain.cube.request.JsonData
import executor.MainHandler
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper

@Keep
class PriroLioActivity : ToolbarActivity() {

    /**
     * Plain object passed to EventRequestFactory to tag the category-list request.
     */
    var requestTag: Any = Any()
    var previewDialog: DressPreviewDialog? = null
    private val entrySpecialEffectsHelper by lazy { BarrageRenderer() }
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which may be null; selection
     * later treats null as page 0.
     */
    var pageIndex: String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, ahead of the deferred initialization, so the value is ready when the
        // category list arrives.
        pageIndex = intent.getStringExtra("index")
    }

    /**
     * The content view must be set before initToolbar, initView and initBind, because those steps
     * look up views in it.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_my_dress)
        initToolbar()
        initView()
        initBind()
        initData()
        initEvent()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so that no preview dialog outlives the activity.
        previewDialog?.dismiss()
        super.onDestroy()
    }

    private fun initView() {
        setTitle(getString(R.string.my_dress_activity_title))
    }

    private fun initBind() {
        findViewById<TextView>(com.obvovik.lanling.R.id.tvShopHome).setOnClickListener {
            Tracker.onClick(it)
            // The mall URL comes from a JSON remote-config value with an empty default. Only a
            // non-empty mall_url navigates, logs "Mine_Mall" with from=my_outfit and closes this
            // screen.
            val mallUrl = JsonData.create(RemoteConfigClient.getInstance().getString(FeatureKeys.mallConfigKey, "")).optString("mall_url")
            if (mallUrl.isNotEmpty()) {
                Router.navigate(this, mallUrl)
                val event = CommonUtils.createBundleWrapper("Mine_Mall")
                CommonUtils.putStringParam(event, "from", "my_outfit")
                CommonUtils.logBundleWrapper(event)
                finish()
            }
        }
    }

    private fun initData() {
        // The response is delivered as a PriroLioTypeListEvent to the handler registered in
        // initEvent.
        val request = EventRequestFactory.create(requestTag, "requestTag", requestTag, PriroLioTypeListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MY_DRESS_TYPE_LIST)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PriroLioTypeListEvent) {
                // Fragments and titles are added in pairs, so their indices line up. Unknown types
                // are skipped: for example, [mount, other, head_frame] gives two tabs, with
                // MyMountFragment at 0 and PriroLioFragment at 1.
                val fragmentList = mutableListOf<Fragment>()
                val titleContainer = mutableListOf<String>()
                // A null dressList produces no tabs.
                event.dressList?.forEach {
                    when (it.type) {
                        "entry_special_effect" -> {
                            val bundle = Bundle()
                            // Each category fragment receives its own category bean under the key
                            // "typeBean".
                            bundle.putSerializable("typeBean", it)
                            fragmentList.add(PriroLioEntryEffectFragment().apply {
                                arguments = bundle
                            })
                            titleContainer.add(it.name)
                        }
                        "propose_ring" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            fragmentList.add(PriroLioRingFragment().apply {
                                arguments = bundle
                            })
                            titleContainer.add(it.name)
                        }
                        "mount" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            fragmentList.add(MyMountFragment().apply {
                                arguments = bundle
                            })
                            titleContainer.add(it.name)
                        }
                        "head_frame" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)

                            fragmentList.add(PriroLioFragment().apply {
                                arguments = bundle
                            })
                            titleContainer.add(it.name)
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }
                val magicIndicator = findViewById<MagicIndicator>(com.obvovik.lanling.R.id.indicator_dress)
                val viewPager = findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager_dress)
                // The tabs are set up only when the indicator view exists. ViewPagerHelper.bind
                // keeps the indicator in step with pager scrolling.
                magicIndicator?.let {
                    val commonNavigator = CommonNavigator(it.context)
                    commonNavigator.isAdjustMode = false
                    commonNavigator.adapter = ScaleTabAdapterLarge(titleContainer, viewPager)
                    it.navigator = commonNavigator
                    ViewPagerHelper.bind(it, viewPager)
                }
                // The adapter gets a snapshot of the titles through toList.
                val pagerAdapter = BoardPagerAdapter(supportFragmentManager, fragmentList, titleContainer.toList())
                // The limit equals the tab count, so every tab fragment is kept alive once it has
                // been created.
                findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager_dress)?.offscreenPageLimit = fragmentList.size
                findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager_dress)?.adapter = pagerAdapter
                try {
                    // A null index becomes 0. A non-numeric index throws NumberFormatException,
                    // which is caught here, so no page is selected and the pager stays on its
                    // first tab.
                    val page = pageIndex?.toInt() ?: 0
                    // Selection runs 500 ms later on the main handler, after the adapter has been
                    // set.
                    MainHandler.handler.postDelayed({
                        selectPage(page, fragmentList, this@PriroLioActivity)
                    }, 500L)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: DressPreviewEvent) {
                // Opens the preview dialog with the base dress bean carried by the event.
                PreviewDecorateDialog.show(supportFragmentManager, baseDress = event.baseDressBean)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: DressRingPreviewEvent) {
                // Opens the same dialog, this time with the ring dress bean from the event.
                PreviewDecorateDialog.show(
                    supportFragmentManager,
                    myRingDress = event.ringDressBean
                )
            }
        })
    }

    /**
     * Looks up the pager through the activity it is given rather than through this.
     */
    private fun selectPage(page: Int, fragmentList: MutableList<Fragment>, that: PriroLioActivity) {
        // An index at or beyond the tab count is ignored; for example, index 3 with two tabs
        // leaves the current page unchanged.
        if (page < fragmentList.size) {
            that.findViewById<ViewPager>(com.obvovik.lanling.R.id.viewpager_dress).currentItem = page
        }
    }


}
