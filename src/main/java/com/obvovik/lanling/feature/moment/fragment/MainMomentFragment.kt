/*
 * Builds the moments screen as a tab strip over a view pager. The pager always has recommend and
 * subscribed feeds, and unless a remote-config review check matches it also has a city feed in
 * front and one topic feed per remote-config entry. After the app finishes init, setupTabs fills
 * the shared fragments list and the tab titles together so their indices line up, then wires the
 * indicator, the pager and the buttons. Once the fragment has been visible for three seconds,
 * delayRunnable reports a view. loadData asks the server whether the coin reward is done and shows
 * or hides the receive-coin row.
 */
package com.obvovik.lanling.feature.moment.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentCoinStatusEvent
import com.obvovik.lanling.feature.moment.MomentNoticeActivity
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.router.Router

import e.i0.app.config.ApiUrls
import app.databinding.IndicatorPagerBinding
import app.moment.city.CityMomentFragment
import app.moment.city.MainMomentEventHandler
import app.moment.city.RecommendMomentFragment
import app.moment.city.TopicMomentFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.ui.tab.ScaleTabAdapterLarge
import app.storage.MmkvStore
import app.core.base.request.RequestBuilder
import display.AnalyticsManager

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.onClick

class MainMomentFragment : BaseFragment() {

    /**
     * Tag given to each view-report request this fragment sends; every fragment instance has its
     * own.
     */
    val requestTag = Any()

    /**
     * Set in onCreateView and cleared in onDestroyView, so any use outside that window must go
     * through a safe call, as setupTabs does.
     */
    var binding: IndicatorPagerBinding? = null

    /**
     * Pager pages; setupTabs clears and refills this list, and its order must match the tab title
     * list index for index.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private val delayHandle by lazy { Handler() }

    // Sent once the fragment has stayed visible to the user for 3 seconds
    private val delayRunnable by lazy {
        Runnable {
            JsonEventRequest(requestTag, BaseJsonEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.MOMENT_VIEW_REPORT)
            }.enqueue()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The binding is inflated without attaching to the container, since the fragment manager adds
     * the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IndicatorPagerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        // The setup runs only once the lifecycle is at least CREATED, and view lookups use safe
        // calls so a missing view skips the wiring.
        lifecycleScope.launchWhenCreated {
            setupTabs(this@MainMomentFragment)
            this@MainMomentFragment.view?.findViewById<ImageView>(R.id.publish_button)?.onClick {
                Router.getInstance().openPublish(activity)
            }
            this@MainMomentFragment.view?.findViewById<LinearLayout>(R.id.main_moment_ll_receive_coin)?.onClick {
                Router.getInstance().openPublish(activity)
            }
            this@MainMomentFragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.onClick { v ->
                // The button's tag may carry a pair of counts; the second notice page opens when the first is larger
                @Suppress("UNCHECKED_CAST")
                val pagerAt = v.tag as Pair<Int, Int>? ?: Pair(0, 0)
                // With tag Pair(3, 1) the flag is true and page index 1 is passed; Pair(1, 1) or
                // no tag gives index 0, so ties go to page 0.
                val isCommentFirst = pagerAt.first > pagerAt.second
                val hostActivity = activity
                if (hostActivity != null) {
                    val intent = Intent(hostActivity, MomentNoticeActivity::class.java)
                    intent.putExtra("key_init_notice_page_index", if (isCommentFirst) 1 else 0)
                    hostActivity.startActivity(intent)
                }
                // Clearing the tag makes the next tap open page 0 until new counts are stored on
                // the button.
                this@MainMomentFragment.view?.findViewById<ImageButton>(R.id.moment_notice)?.tag = null
            }
        }
        // Registers MainMomentEventHandler with this fragment as its container on the app event
        // bus.
        AppEventBus.bindContainerAndHandler(this, MainMomentEventHandler(this))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Any pending report is dropped first, so each visibility change restarts the 3-second
        // window rather than stacking posts; visible at 0s, hidden at 2s and visible at 4s sends
        // one report, at 7s.
        delayHandle.removeCallbacks(delayRunnable)
        if (!isVisibleToUser) return
        delayHandle.postDelayed(delayRunnable, 3000)
    }

    override fun onPause() {
        super.onPause()
        // Pausing also cancels a pending report, so leaving within 3 seconds of becoming visible
        // sends nothing.
        delayHandle.removeCallbacks(delayRunnable)
    }

    override fun loadData() {
        requestCoinReceiveStatus()
    }

    /**
     * 请求是否可领金币
     */
    private fun requestCoinReceiveStatus() {
        val builder = RequestBuilder.create(MomentCoinStatusEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.COIN_RECEIVE_STATUS)
        builder.requestData.addQueryData("key", "FEED_SUBMIT")
        builder.request.setRequestHandler(object : RequestDefaultHandler<MomentCoinStatusEvent, JsonData>() {
            // Only the response's data object is handed to MomentCoinStatusEvent.
            override fun processOriginData(originData: JsonData): MomentCoinStatusEvent {
                val data = originData.optJson("data")
                return MomentCoinStatusEvent(data)
            }

            override fun onRequestFinish(event: MomentCoinStatusEvent) {
                // Views are touched on the UI thread, and nothing happens if the fragment has no
                // activity or view by then.
                this@MainMomentFragment.activity?.runOnUiThread {
                    // hadFinish true hides the receive-coin row; false shows it.
                    this@MainMomentFragment.view?.findViewById<LinearLayout>(R.id.main_moment_ll_receive_coin)?.visibility = if (event.hadFinish) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        })
        builder.request.enqueue()
    }

    companion object {
        private fun setupTabs(mainMomentFragment: MainMomentFragment) {
            // With the config key missing or empty the defaults apply: not in review, so the city
            // and topic tabs are shown.
            val data = JsonData.create(RemoteConfigClient.get().config.json.optString("huaweiMarketSwitch", ""))
            val channelId = AnalyticsManager.getInstance().getChannelId()
            val inReview = data.optBoolean("InReview", false)
            val inReviewVersion = data.optString("inReviewVersion", "")
            // City and topic tabs stay hidden for the version under review on huawei channels
            val inHuaweiReview = inReview && inReviewVersion == "2.66.0.678" && channelId.startsWith("huawei", true)

            val tabs = mutableListOf<String>()

            val mainMomentFragmentNew = mainMomentFragment.fragments
            mainMomentFragmentNew.clear()
            mainMomentFragmentNew.add(RecommendMomentFragment())
            mainMomentFragmentNew.add(SubscribedMomentFragment())
            tabs.addAll(listOf(getStringRes(R.string.moment_recommend), getStringRes(R.string.moment_subscribe)).toMutableList())
            if (!inHuaweiReview) {
                // City goes to index 0 in both lists, so with two topic entries the order is city,
                // recommend, subscribed, topic1, topic2.
                mainMomentFragment.fragments.add(0, CityMomentFragment())
                tabs.add(0, getStringRes(R.string.moment_city))

                val topicData = JsonData.create(RemoteConfigClient.get().config.json.optString("momentTabConfig", ""))
                // Each config entry becomes one topic page carrying its FeedTopicItem as a
                // serialized argument, with its topicName as the matching tab title.
                topicData.toList().forEach {
                    val item = FeedTopicItem(it)
                    mainMomentFragment.fragments.add(
                            TopicMomentFragment().apply {
                                arguments = Bundle().apply { putSerializable("key_topic_item", item) }
                            }
                    )
                    tabs.add(item.topicName)
                }
            }

            val navigation = mainMomentFragment.view

            val statusBarHeightId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            // A stored notch height takes priority over the system status bar height; if neither
            // exists, 0 is added.
            val statusBarHeight = MmkvStore.get().getInt("key_notch_height",
                    if (statusBarHeightId > 0) Resources.getSystem().getDimensionPixelSize(statusBarHeightId) else 0)
            // Only the top padding is raised; start, end and bottom are set to 0.
            navigation?.setPaddingRelative(0, navigation.paddingTop + statusBarHeight, 0, 0)
            mainMomentFragment.binding?.apply {
                val commonNavigator = CommonNavigator(momentTabMagicIndicator.context).apply {
                    // With adjust mode off, each tab keeps its own width and the strip can scroll
                    // instead of splitting the bar width equally.
                    isAdjustMode = false
                    this.adapter = ScaleTabAdapterLarge(tabs, momentViewPager)
                }
                momentTabMagicIndicator.navigator = commonNavigator
                // Links the indicator to the pager so swipes and tab taps keep both in step.
                ViewPagerHelper.bind(momentTabMagicIndicator, momentViewPager)
                val fm = mainMomentFragment.childFragmentManager
                BoardPagerAdapter(fm, mainMomentFragment.fragments, tabs.toMutableList()).also {
                    // The offscreen limit equals the page count, so every page stays alive once
                    // created and switching tabs does not rebuild any of them.
                    momentViewPager.offscreenPageLimit = mainMomentFragment.fragments.size
                    momentViewPager.adapter = it
                }
            }
        }
    }
}
