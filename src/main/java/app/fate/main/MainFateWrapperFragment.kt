/*
 * Hosts two child pages, a nearby list and a fate list, in a tabbed ViewPager inside a
 * StatusLayout, and switches the status-bar font colour as the app bar scrolls. The view binding
 * and MainFateWrapperController are built lazily by initViews, from onViewCreated and from
 * onRefreshData, and are torn down in onDestroyView. isCollapsed is shared state: the offset
 * listener sets it, onUserVisibilityChanged reapplies it, and onDestroyView resets it. Resume and
 * show refresh the controller's entry setting, while pause and hide remove its pending delay
 * runnable.
 */
package app.fate.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.board.MainFateWeekStarBoardTop3Event
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.user.RefreshNewUserRewardEvent
import com.obvovik.lanling.feature.fate.MainFateNearbyFragment
import com.obvovik.lanling.feature.fate.MainFateWrapperController
import com.obvovik.lanling.feature.view.StatusLayout

import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.databinding.MainPageBinding
import app.banner.ui.BuoyBannerController
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.moment.photo.CollectionUtils
import app.storage.ScreenConfig
import app.ui.tab.ScaleTabAdapterLarge
import app.statusbar.StatusBarUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import io.reactivex.Observable
import io.reactivex.functions.Consumer

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 缘分主页：承载附近与缘分两个子页
 */
class MainFateWrapperFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; initViews later places the inflated binding into it as the content
     * view.
     */
    private lateinit var mRootView: StatusLayout
    /**
     * Null until initViews builds it, and nulled again in onDestroyView so the next initViews
     * rebuilds it against the new view.
     */
    private var wrapperController: MainFateWrapperController? = null
    private var fateBinding: MainPageBinding? = null
    /**
     * True while the black status-bar font is applied; StatusBarUtils is called only when this
     * flag flips, not on every offset event.
     */
    private var isCollapsed: Boolean = false

    /**
     * Returns an empty container; the real layout is attached afterwards by initViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = StatusLayout(CommonUtils.getAppContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Registered after initViews so the binding exists; if there was no activity, fateBinding
        // is still null and no listener is attached.
        fateBinding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 维护折叠状态
            var needExpanded = false
            val topLayout = fateBinding?.fateTopLayout
            if (topLayout != null) {
                // Lazily creates the ScreenConfig singleton so headerTopPadding can be read below.
                if (ScreenConfig.instance == null) {
                    ScreenConfig.instance = ScreenConfig()
                }
                // Example: verticalOffset -100 with no header padding and 24dp = 72px gives |72 -
                // 100| = 28, so this matches once topLayout.top is 28 or less.
                val actualOffset = verticalOffset - ScreenConfig.instance!!.headerTopPadding
                // The first condition requires the bar to have scrolled at least DIVIDER_DP in
                // pixels past the header padding. The second compares the top layout's position
                // with that excess distance.
                needExpanded = CommonUtils.dpToPx(DIVIDER_DP) + actualOffset <= 0 &&
                    topLayout.top <= abs(CommonUtils.dpToPx(DIVIDER_DP) + actualOffset)
            }
            // 颜色适配
            if (needExpanded) {
                // Only a change from expanded to collapsed applies the black font.
                if (!isCollapsed) {
                    isCollapsed = true
                    StatusBarUtils.setStatusBarBlackFontByOffsets(activity)
                }
            } else if (isCollapsed) {
                isCollapsed = false
                StatusBarUtils.setStatusBarWhiteFontByOffsets(activity)
            }
        })
        // Starts with the white font, which matches the initial isCollapsed value of false.
        StatusBarUtils.setStatusBarWhiteFontByOffsets(activity)
    }

    /**
     * The offset listener is removed first so no callback reaches views being released. Then
     * timers and subscriptions are stopped, and the banner's items are cleared before its adapter
     * is notified and detached.
     */
    override fun onDestroyView() {
        val controller = wrapperController
        if (controller != null) {
            controller.appBarLayout?.removeOnOffsetChangedListener(controller.offsetChangedListener)
            controller.countDownTimer?.cancel()
            controller.disposable?.dispose()
            controller.subscription?.dispose()
            val banner = controller.bannerController
            if (banner != null) {
                // The shared banner disposable is disposed only when this controller owns a
                // banner.
                CommonUtils.disposeAll(BuoyBannerController.sharedDisposable)
                banner.container?.removeAllViews()
                banner.items.clear()
                banner.viewPager?.adapter?.notifyDataSetChanged()
                banner.viewPager?.adapter = null
                banner.rootView = null
                banner.container = null
                banner.viewPager = null
                banner.owner = null
            }
        }
        wrapperController = null
        fateBinding = null
        // Reset so a recreated view starts on the white font applied in onViewCreated.
        isCollapsed = false
        super.onDestroyView()
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        super.onUserVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // When shown, reapply the font that matches the last tracked collapse state.
            if (isCollapsed) {
                StatusBarUtils.setStatusBarBlackFontByOffsets(activity)
            } else {
                StatusBarUtils.setStatusBarWhiteFontByOffsets(activity)
            }
        }
    }

    /**
     * Each resume re-reads the entry setting through the controller.
     */
    override fun onResume() {
        super.onResume()
        wrapperController?.refreshEntrySetting()
    }

    override fun onPause() {
        super.onPause()
        // Removes the controller's pending delayed runnable from its handler so it does not run
        // while the fragment is paused.
        wrapperController?.let { it.getHandler().removeCallbacks(it.getDelayRunnable()) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden cancels the pending delayRunnable, and shown triggers a refresh. This matches
        // the onPause/onResume pair.
        if (hidden) {
            wrapperController?.let { it.getHandler().removeCallbacks(it.getDelayRunnable()) }
        } else {
            wrapperController?.refreshEntrySetting()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 reloads the nearby page and asks for location again; other results
        // are ignored.
        if (requestCode == 1) {
            wrapperController?.refreshNearbyFragment()
            wrapperController?.requestLocation()
        }
    }

    /**
     * initViews does nothing here if the binding and controller already exist. The home dialog
     * list request is tagged with a fresh Any() instance.
     */
    override fun onRefreshData() {
        initViews()
        JsonEventRequest(Any(), HomeDialogListEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.HOME_DIALOG_LIST
        }.enqueue()

        RefreshNewUserRewardEvent().post()
    }

    private fun initViews() {
        // With no activity nothing is built; a later onRefreshData call can retry.
        if (activity == null) return
        if (fateBinding == null) {
            // Inflated without attaching; showContentView puts the root into the StatusLayout.
            val binding = MainPageBinding.inflate(layoutInflater, mRootView, false)
            fateBinding = binding
            mRootView.showContentView(binding.root)
        }
        if (wrapperController == null) {
            val binding = fateBinding
            if (binding != null) {
                val controller = MainFateWrapperController(this, binding)
                wrapperController = controller
                controller.apply {
                    // The order of the pages must match the order of the tab titles: index 0 is
                    // nearby and index 1 is fate.
                    childFragments = ArrayList()
                    childFragments!!.add(MainFateNearbyFragment())
                    childFragments!!.add(MainFateFragment())
                    val legacyPageTabs = CollectionUtils.asList(
                        CommonUtils.getStringRes(R.string.main_tab_sub_fate_nearby),
                        CommonUtils.getStringRes(R.string.main_tab_sub_fate)
                    )
                    // Both views are looked up through the controller's fragment view. If the
                    // indicator is missing, no tabs are drawn, but the pager still gets its
                    // adapter below.
                    val indicator = fragment.view?.findViewById<MagicIndicator>(LanlingR.id.main_fate_wrapper_magic_indicator)
                    val pager = fragment.view?.findViewById<ViewPager>(LanlingR.id.main_tab_fate_view_pager)
                    if (indicator != null) {
                        val navigator = CommonNavigator(indicator.context)
                        navigator.isAdjustMode = false
                        navigator.adapter = ScaleTabAdapterLarge(legacyPageTabs, pager)
                        indicator.navigator = navigator
                        ViewPagerHelper.bind(indicator, pager)
                    }
                    fateLoader = BoardPagerAdapter(fragment.childFragmentManager, childFragments!!, legacyPageTabs)
                    // The limit equals the page count (2), so both child pages stay alive when
                    // switching tabs.
                    fragment.view?.findViewById<ViewPager>(LanlingR.id.main_tab_fate_view_pager)!!.offscreenPageLimit = childFragments!!.size
                    fragment.view?.findViewById<ViewPager>(LanlingR.id.main_tab_fate_view_pager)!!.adapter = fateLoader
                    // The controller's lifecycleObserver receives the pager's page-change
                    // callbacks.
                    fragment.view?.findViewById<ViewPager>(LanlingR.id.main_tab_fate_view_pager)!!.addOnPageChangeListener(lifecycleObserver)
                    // The weekly board request carries the controller's requestTag, and its result
                    // arrives as a MainFateWeekStarBoardTop3Event.
                    val requestBoard = JsonEventRequest(requestTag, MainFateWeekStarBoardTop3Event::class.java)
                    requestBoard.requestData.requestUrl = ApiUrls.ACTIVITY_WEEK_BOARD
                    requestBoard.enqueue()
                    // The interval passes its tick count (0, 1, 2, …) to refreshTvDataIfEmpty, and
                    // the subscription is disposed through the fragment's lifecycle.
                    tvData.load()
                    // 10分钟后开始，每分钟刷新一次
                    CommonUtils.disposeOnLifecycleOwner(
                        Observable.interval(10L, 1L, TimeUnit.MINUTES)
                            .subscribe(Consumer { refreshTvDataIfEmpty(it) }),
                        fragment
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Expressed in dp and converted with dpToPx wherever it is used in the collapse test.
         */
        private const val DIVIDER_DP = 24
    }

}
