/*
 * Drives the main screen's five-tab bottom bar: it builds the five tab fragments, swaps them in
 * one container and keeps badges, analytics and server reports in step with the selected tab. The
 * constructor does all startup work in order: it configures the bar and adds the fate fragment,
 * selects the starting tab, queues home requests, builds the banner and starts a 15-second
 * online-state poll. Tab changes flow from the bar's listener into onTabSelected, which hides the
 * current fragment, shows or adds the target and records it in currentFragment. Every network call
 * is tagged with the shared requestTag.
 */
package app.dialog.entry.drawable

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.event.AppPopupsEvent
import com.obvovik.lanling.event.main.HomeResourceEvent
import com.obvovik.lanling.event.main.ShowFamilyRedNumEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.mine.LiveEarningsEvent
import com.obvovik.lanling.event.user.FloatNumUpdateEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.main.controller.MainEventHandler as InitEventListener
import com.obvovik.lanling.feature.mission.dialog.PraiseGuideDialog
import com.obvovik.lanling.feature.moment.fragment.MainMomentFragment
import com.obvovik.lanling.feature.user.model.UserExtra

import app.util.CommonUtils
import app.storage.MmkvStore
import im.chat.message.ConversationManager
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.init2.GiftAnimManager
import app.launch.promotion.PromotingImageStore
import app.flags.Flags
import e.i0.app.init.ActivityHolder
import app.user.UserSession as SessionUtil
import app.mine.MineFragment
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController2
import app.conversation.cupid.MainConversationFragment
import family.fragment.MainFamilyFragment
import app.fate.main.MainFateWrapperFragment
import app.router.LinkRouter.Navigator as UrlRouter
import app.room.effect.ImLogUploadTask
import app.base.dialog.BaseFragment
import app.update.check.UpdateChecker as StartupTask
import app.floatview.FloatViewManager
import network.PermissionRuleList
import network.PermissionRuleHolder
import app.permission.PermissionUtils
import executor.AsyncTaskRunner
import app.statusbar.StatusBarUtils
import com.bytedance.applog.AppLog
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import com.obvovik.base.utils.time.ServerTime
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import `in`.srain.cube.request.JsonData
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * 主界面底栏 Tab 控制器。
 *
 * 管理底栏 5 个 Tab 的选中、Fragment 切换、角标更新，
 * 以及启动时的配置加载等初始化流程。
 */
class MainTabController(val activity: FragmentActivity, bundle: Bundle?) {

    var hasRequested = false
    var hasCreate = false

    /**
     * Single tag object passed to every JsonEventRequest made here, so all of this controller's
     * requests carry the same identity.
     */
    val requestTag = Any()

    // ========== Fragments ==========
    private val fateFragment = MainFateWrapperFragment()
    private val momentFragment = MainMomentFragment()
    private val familyFragment = MainFamilyFragment()
    private val messageFragment = MainConversationFragment()
    private val mineFragment = MineFragment()
    /**
     * Bar position of the selected tab, 0 fate through 4 mine. It is read from the bundle at start
     * and rewritten by onTabSelected on each selection.
     */
    var currentIndex = 0
    // ========== Flags ==========
    var firstLaunch = true
    /**
     * Compared only with "syngenetic" in selectTab, where it adds an origin to the message-tab
     * landing log.
     */
    var fromSource: String = ""
    private var hasRequestedDialogList = false

    // ========== Tab Index Map ==========
    val tabIndexMap = HashMap<String, Int>()

    // ========== 前后台回调 ==========
    val foregroundCallback: PermissionUtils.LifecycleListener = object : PermissionUtils.LifecycleListener {
        // Each return to the foreground asks the server for popups, tagged with the source
        // "app_reopen".
        override fun onForeground() {
            requestAppPopups("app_reopen")
        }

        override fun onBackground() {}
    }

    /**
     * The fragment now visible in the container. onTabSelected hides it before showing the next
     * one, so it must always point at a fragment already added.
     */
    private var currentFragment: Fragment? = null
    /**
     * Message tab icon drawable captured before any tab is selected. onTabSelected puts it back on
     * the icon the first time the message tab is chosen while messageTabShown is false.
     */
    var messageIconDrawable: StateListDrawable? = null
    var messageTabShown = false
    var bannerController: BannerController2? = null
    var onlineStateDisposable: Disposable? = null

    init {
        // A missing bundle or a missing "index" key both give 0, the fate tab.
        currentIndex = bundle?.getInt("index", 0) ?: 0
        fromSource = bundle?.getString("from").toString()
        val tabNames = arrayListOf("fate", "moment", "family", "message", "mine")
        val args = Bundle()
        // The same Bundle instance is shared as arguments by four fragments. The family fragment
        // gets no arguments.
        args.putInt("index", currentIndex)
        fateFragment.arguments = args
        momentFragment.arguments = args
        messageFragment.arguments = args
        mineFragment.arguments = args
        // For tab 4 the count argument is ignored. This call only adds the badge view and shows or
        // hides the dot from the user-extra flags.
        updateTabBadge(4, 0)

        val menuView = activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view)
            .getChildAt(0) as BottomNavigationMenuView
        // 关闭底栏的 shifting mode，字段不存在时忽略
        try {
            // Reflection switches off shifting mode. If the field is absent or inaccessible, the
            // exception is swallowed and the bar keeps its default layout.
            val shiftingModeField: Field = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingModeField.isAccessible = true
            shiftingModeField.setBoolean(menuView, false)
            shiftingModeField.isAccessible = false
            for (i in 0 until menuView.childCount) {
                // Re-applies each item's own checked state so the item views redraw after the mode
                // change.
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                itemView.setChecked(itemView.itemData?.isChecked == true)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // A null tint list lets each icon draw its own colours, so the state-list icons keep their
        // checked and unchecked artwork.
        activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).itemIconTintList = null
        // The listener must be attached before selectTab runs below. setSelectedItemId invokes it,
        // and that is how the first fragment switch and the first analytics happen.
        activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view)
            .setOnNavigationItemSelectedListener { item -> onTabSelected(item) }
        // The value 1 is the library's labelled mode, so every tab shows its text label and not
        // only the selected one.
        activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).labelVisibilityMode = 1

        val transaction = activity.supportFragmentManager.beginTransaction()
        currentFragment = fateFragment
        // The fate fragment is added up front and made current. If the start index is 0,
        // onTabSelected finds target equal to current and skips the transaction, so the fragment
        // is not added twice.
        transaction.add(R.id.container, fateFragment, fateFragment.javaClass.simpleName)
        transaction.commit()

        messageIconDrawable = getTabIcon(3)?.drawable as? StateListDrawable
        // Any index outside 0..4 matches no branch in selectTab, so nothing is selected and only
        // the fate fragment shown above stays in the container.
        selectTab(currentIndex)
        MmkvStore.MmkvFactory.getDefaultKv().putLong("key_first_enter_app_time", System.currentTimeMillis())

        val ref = Ref.ObjectRef<String>()
        ref.element = ""
        AsyncTaskRunner.execute(StartupTask(ref, null))

        // The flag is set before the request is queued, so the home dialog list is requested once
        // per controller.
        if (!hasRequestedDialogList) {
            hasRequestedDialogList = true
            val dialogRequest = JsonEventRequest(requestTag, HomeDialogListEvent::class.java)
            dialogRequest.requestData.requestUrl = ApiUrls.HOME_DIALOG_LIST
            dialogRequest.enqueue()
        }
        loadRemoteConfig()

        // ========== 活动 Banner ==========
        val activityList = CommonUtils.mapList(
            JsonData.create(RemoteConfigClient.getClient().getString(FeatureKeys.homeAdvertiseKey, ""))
        ) { rawData -> toActivityData(rawData) }
        // The controller is created on the first pass and only refreshed with the new list
        // afterwards. Either way, the banner is shown with the list parsed from the remote config
        // string.
        val controller = bannerController
        if (controller == null) {
            val bannerLayout = activity.findViewById<View>(LanlingR.id.activity_banner_layout)
            bannerController = BannerController2(
                FeatureKeys.homeAdvertiseKey,
                activity,
                bannerLayout,
                activityList,
                "main",
                null
            )
        } else {
            controller.updateActivityList(activityList)
        }
        bannerController?.show()

        val resourceRequest = JsonEventRequest(requestTag, HomeResourceEvent::class.java)
        resourceRequest.requestData.requestUrl = ApiUrls.HOME_RESOURCE
        resourceRequest.enqueue()
        val floatNumRequest = JsonEventRequest(requestTag, FloatNumUpdateEvent::class.java)
        floatNumRequest.requestData.requestUrl = ApiUrls.FLOAT_NUM
        floatNumRequest.enqueue()

        AppEventBus.bindContainerAndHandler(activity, InitEventListener(this))

        // Any earlier poll is disposed before a new one starts. The interval fires at once and
        // then every 15 seconds, and each tick is delivered on the main thread.
        onlineStateDisposable?.dispose()
        onlineStateDisposable = Observable.interval(0L, 15L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { requestOnlineState(it) }

        AppStateData.getInstance().refresh()

        // Weak references let the float view manager reach this activity and its content frame
        // without keeping them alive.
        FloatViewManager.activityRef = WeakReference(activity)
        val contentLayout = activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        FloatViewManager.contentLayoutRef = WeakReference(contentLayout)

        // Maps external tab names to bar positions. Note that "square" is the moment tab (1) and
        // "profile" is the mine tab (4), matching the indices selectTab accepts.
        tabIndexMap["fate"] = 0
        tabIndexMap["square"] = 1
        tabIndexMap["family"] = 2
        tabIndexMap["message"] = 3
        tabIndexMap["profile"] = 4

        // 上报通知权限状态
        if (RemoteConfigClient.getClient().config.json.optBoolean("openNotificationPermissionBuriedPoint", false)) {
            val application = ActivityHolder.getInstance().application
            val permissionState =
                if (NotificationManagerCompat.from(application).areNotificationsEnabled()) "open" else "close"
            val properties = JSONObject()
            try {
                properties.put("notificationPermission", permissionState)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AppLog.profileSet(properties)
        }

        // 上报冷启动耗时
        if (Flags.enabled && Flags.count == 1) {
            Flags.enabled = false
            val launchCost = SystemClock.elapsedRealtime() - ServerTime.getInstance().launchStartTime
            if (launchCost <= 15000L) {
                val logEvent = LogEvent("app_launch_time")
                logEvent.put("total_time", launchCost)
                AppPerformanceLogClient.instance.log(logEvent)
                val launchBundle = Bundle()
                launchBundle.putString("total_time", launchCost.toString())
                val tracker = AnalyticsManager.getInstance().tracker
                if (tracker != null) {
                    tracker.logEvent("app_launch_time", launchBundle)
                }
            }
        }

        if (UserExtra.getInstance().needUploadImLog) {
            AsyncTaskRunner.execute(ImLogUploadTask())
        }
        // Set last, so the message-icon restore in onTabSelected does not run again after startup.
        messageTabShown = true
    }

    /**
     * Returns the icon view of the tab at the given bar position, or null when the position is at
     * or past the number of item views.
     */
    fun getTabIcon(index: Int): ImageView? {
        val menuView = activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view)
            .getChildAt(0) as BottomNavigationMenuView
        if (index < menuView.childCount) {
            val itemView = menuView.getChildAt(index) as ViewGroup
            return itemView.findViewById(R.id.icon)
        }
        return null
    }

    // 定时上报前后台状态
    private fun requestOnlineState(l: Long?) {
        // Reports only for a logged-in user. The tick count is ignored, and the query carries
        // whether the app is currently in the foreground.
        if (SessionUtil.currentUserHolder.isLogin()) {
            val event = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
            val requestData = event.requestData
            requestData.addQueryData("state", PermissionUtils.NetworkChecker.isForeground())
            requestData.addQueryData("retry", "false")
            requestData.requestUrl = ApiUrls.APP_STATE_REPORT
            event.enqueue()
        }
    }

    // ========== Tab 选择处理 ==========
    private fun onTabSelected(item: MenuItem): Boolean {
        // Each branch sets the target fragment, logs the click and the tab's biz code (40001 to
        // 40005 in bar order), applies the tab's status-bar style and updates currentIndex.
        var targetFragment: BaseFragment? = null

        when (item.itemId) {
            R.id.menu_fate -> {
                targetFragment = fateFragment
                trackTabClick("av")
                reportBizCode("40001")
                // The first fate selection of this controller logs home_page with form "launch".
                // Every later one logs "switch_pages". When the app starts on index 0, the
                // "launch" event comes from the selectTab call in the constructor.
                if (firstLaunch) {
                    val analyticsManager = AnalyticsManager.getInstance()
                    val bundle = Bundle()
                    bundle.putString("form", "launch")
                    val tracker = analyticsManager.tracker
                    if (tracker != null) {
                        tracker.logEvent("home_page", bundle)
                    }
                    analyticsManager.flush()
                    firstLaunch = false
                } else {
                    val analyticsManager = AnalyticsManager.getInstance()
                    val bundle = Bundle()
                    bundle.putString("form", "switch_pages")
                    val tracker = analyticsManager.tracker
                    if (tracker != null) {
                        tracker.logEvent("home_page", bundle)
                    }
                    analyticsManager.flush()
                }
                currentIndex = 0
            }
            R.id.menu_moment -> {
                targetFragment = momentFragment
                trackTabClick("chat_square")
                reportBizCode("40002")
                StatusBarUtils.applyDefault(activity)
                currentIndex = 1
            }
            R.id.menu_family -> {
                targetFragment = familyFragment
                trackTabClick("family")
                reportBizCode("40003")
                StatusBarUtils.applyDefault(activity)
                // Opening the family tab posts an event that hides the family red-number badge.
                ShowFamilyRedNumEvent(false).post()
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("enter_family_hall"))
                currentIndex = 2
            }
            R.id.menu_message -> {
                targetFragment = messageFragment
                trackTabClick("im")
                reportBizCode("40004")
                val bundle = CommonUtils.createBundleWrapper("chat_tab_land")
                CommonUtils.putStringParam(bundle, "origin", "click")
                CommonUtils.logBundleWrapper(bundle)
                StatusBarUtils.applyDefault(activity)
                ConversationListData.getInstance().setEnterFrom("tab")
                currentIndex = 3
                // Only the first message-tab selection while the flag is false puts the saved
                // state-list drawable back on the icon.
                if (!messageTabShown) {
                    messageTabShown = true
                    if (messageIconDrawable != null) {
                        val messageIcon = getTabIcon(3)
                        messageIcon?.setImageDrawable(messageIconDrawable)
                    }
                }
            }
            R.id.menu_mine -> {
                targetFragment = mineFragment
                trackTabClick("personal_page")
                reportBizCode("40005")
                StatusBarUtils.applyMineStyle(activity)
                currentIndex = 4
                // Every visit to the mine tab requests live earnings again. Nothing is cached
                // here.
                val earningsRequest = JsonEventRequest(requestTag, LiveEarningsEvent::class.java)
                earningsRequest.requestData.requestUrl = ApiUrls.LIVE_EARNINGS
                earningsRequest.enqueue()
            }
        }

        // Fragments are hidden and shown rather than replaced, so each tab keeps its view state. A
        // fragment is added on its first visit only, and its tag is its class name.
        if (currentFragment != targetFragment && targetFragment != null) {
            val manager = activity.supportFragmentManager
            val ft = manager.beginTransaction()
            if (targetFragment.isAdded) {
                if (currentFragment != null) {
                    ft.hide(currentFragment!!)
                }
                ft.show(targetFragment)
            } else {
                if (currentFragment != null) {
                    ft.hide(currentFragment!!)
                }
                ft.add(R.id.container, targetFragment, targetFragment.javaClass.getName())
            }
            ft.commit()
        }

        // An item id that matches no branch leaves the target null, and this throws before onShow.
        if (targetFragment == null) {
            throw NullPointerException("null cannot be cast to non-null type com.obvovik.lanling.view.OnShowFragment")
        }
        // onShow is called on every selection, including a re-selection of the current tab where
        // no transaction ran.
        targetFragment.onShow()
        currentFragment = targetFragment

        // The condition reduces to "any tab but message". For family the first part is false but
        // the second is true. For message both parts are false, so only the message tab skips the
        // invite check.
        if (item.itemId != R.id.menu_family && item.itemId != R.id.menu_message
            || item.itemId != R.id.menu_message
        ) {
            val inviteRequest = JsonEventRequest(requestTag, VideoCallInvitedCheckEvent::class.java)
            inviteRequest.requestData.requestUrl = ApiUrls.VIDEO_CALL_INVITED_CHECK
            inviteRequest.enqueue()
        }
        // Returning true tells the bar to display the item as selected.
        return true
    }

    private fun toActivityData(data: JsonData): CommonActivityItem {
        return CommonActivityItem(data)
    }

    /**
     * Skipped entirely when no user is logged in. The from value is sent as a query parameter so
     * the server knows which trigger asked.
     */
    fun requestAppPopups(from: String) {
        if (SessionUtil.currentUserHolder.isLogin()) {
            val request = JsonEventRequest(requestTag, AppPopupsEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.APP_POPUPS
            requestData.addQueryData("from", from)
            request.enqueue()
        }
    }

    // 上报BizCode
    fun reportBizCode(bizCode: String) {
        // The request is sent fire-and-forget through a no-receiver event, always with an empty
        // value parameter.
        val event = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        val rd = event.requestData
        rd.requestUrl = ApiUrls.BIZ_CODE_REPORT
        rd.addQueryData("bizCode", bizCode)
        rd.addQueryData("value", "")
        event.enqueue()
    }

    // ========== 好评引导 ==========
    fun showPraiseGuide() {
        // Both keys default to "none", so a fresh install shows nothing.
        val lastPraiseMissionType =
            MmkvStore.MmkvFactory.getDefaultKv().getString("praise_back_main_activity_key", "none")
        val lastPraiseMissionId =
            MmkvStore.MmkvFactory.getDefaultKv().getString("praise_mission_id", "none")
        // The method returns without touching the stored keys when this activity is not the
        // current one, so a later call can still show the dialog.
        if (activity != ActivityHolder.getInstance().getActivity()) {
            return
        }
        // Only the types "intimacy" and "receiveGift" trigger the dialog. Both keys are then reset
        // to "none", so the same mission is not shown twice. Any other type leaves the keys as
        // they are.
        if ("intimacy" == lastPraiseMissionType || "receiveGift" == lastPraiseMissionType) {
            if (lastPraiseMissionId != null) {
                PraiseGuideDialog.show(lastPraiseMissionId, lastPraiseMissionType)
            }
            MmkvStore.MmkvFactory.getDefaultKv().putString(
                "praise_mission_id",
                "none"
            )
            MmkvStore.MmkvFactory.getDefaultKv().putString(
                "praise_back_main_activity_key",
                "none"
            )
        }
    }

    fun trackTabClick(type: String) {
        // Shared click logger. The type names used here (av, chat_square, family, im,
        // personal_page) differ from the keys in tabIndexMap.
        val bundle = CommonUtils.createBundleWrapper("click_tab")
        CommonUtils.putStringParam(bundle, "type", type)
        CommonUtils.logBundleWrapper(bundle)
    }

    /**
     * Drives selection through the bar, so the listener's onTabSelected does the fragment switch.
     * Indices outside 0..4 do nothing.
     */
    fun selectTab(index: Int) {
        when (index) {
            0 -> activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).setSelectedItemId(R.id.menu_fate)
            1 -> activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).setSelectedItemId(R.id.menu_moment)
            2 -> activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).setSelectedItemId(R.id.menu_family)
            3 -> {
                activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).setSelectedItemId(R.id.menu_message)
                // Only a message-tab start from the "syngenetic" source adds this extra landing
                // log. Its origin differs from the "click" origin logged in onTabSelected.
                if (fromSource == "syngenetic") {
                    val bundle = CommonUtils.createBundleWrapper("chat_tab_land")
                    CommonUtils.putStringParam(bundle, "origin", "syngenetic")
                    CommonUtils.logBundleWrapper(bundle)
                }
            }
            4 -> activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view).setSelectedItemId(R.id.menu_mine)
        }
    }

    // 逐个打开下发列表中的 url
    fun openBannerUrls(data: JsonData) {
        // URLs open in list order, one router call each. Entries with a missing or empty url are
        // skipped.
        for (item in data.toList()) {
            val url = item.optString("url")
            if (!url.isNullOrEmpty()) {
                UrlRouter.instance.open(activity, url)
            }
        }
    }

    fun loadRemoteConfig() {
        val splashImage = RemoteConfigClient.getClient().getString(FeatureKeys.splashImageKey, "")
        // The splash image is saved on a background runner only when the remote config provides a
        // non-empty value.
        if (!TextUtils.isEmpty(splashImage)) {
            AsyncTaskRunner.execute(Runnable {
                PromotingImageStore.savePromotingImage(splashImage)
            })
        }

        val dressString = RemoteConfigClient.getClient().config.json.optString("GIFT_COIN_DYNAMIC", "")
        val jsonDressInfo = JsonData.create(dressString)
        // Gift animation info is loaded in the background even when the config string is empty.
        AsyncTaskRunner.execute(Runnable {
            GiftAnimManager.loadInfos(jsonDressInfo, GiftAnimManager.instance)
        })

        val conversationManager = ConversationManager.instance
        // Conversations are reloaded through submit rather than execute, so this work is queued
        // separately from the tasks above.
        AsyncTaskRunner.submit(Runnable { conversationManager.reloadConversations() })

        val keyString = RemoteConfigClient.getClient().config.json.optString("URL_PERMISSION_KEY", "")
        val jsObj = JsonData.create(keyString)
        // The permission rules are replaced on the calling thread, so they apply as soon as this
        // method returns.
        PermissionRuleHolder.ruleList = PermissionRuleList(jsObj)
    }

    /**
     * Reuses the tab's third child as the badge view when it exists. Otherwise it inflates one and
     * adds it, so repeated calls never stack badge views. Tabs past the bar's item count are
     * ignored.
     */
    fun updateTabBadge(tab: Int, count: Int) {
        val menuView = activity.findViewById<BottomNavigationView>(LanlingR.id.bottom_view)
            .getChildAt(0) as BottomNavigationMenuView
        if (tab < menuView.childCount) {
            val tabView = menuView.getChildAt(tab) as ViewGroup
            val textView: View?
            val countBindge: TextView?
            val dotTV: TextView?
            if (tabView.childCount >= 3) {
                textView = tabView.getChildAt(2)
            } else {
                textView = LayoutInflater.from(activity).inflate(R.layout.item_unread_num, tabView, false)
            }
            countBindge = textView?.findViewById<TextView>(R.id.bottom_count)
            dotTV = textView?.findViewById<TextView>(R.id.bottom_dot)
            if (tabView.childCount < 3) {
                tabView.addView(textView)
            }
            // For tabs 0 to 3 the count badge is shown only when the count is above zero. For
            // example, 7 shows "7", 100 shows "99+", and 0 or a negative value hides it.
            if (tab < 4) {
                if (count > 0) {
                    countBindge?.setVisibility(View.VISIBLE)
                    countBindge?.setText(if (count > 99) "99+" else count.toString())
                } else {
                    countBindge?.setVisibility(View.GONE)
                }
            } else {
                // Tab 4 ignores count: the dot shows if either newShopProduct or newPriroLioUp is
                // true, and is hidden otherwise.
                val userExtra = UserExtra.getInstance().config?.get("newShopProduct") as? Boolean
                // A config value that is missing or not a Boolean counts as false here, the same
                // as an explicit false.
                if (userExtra != true) {
                    val showInDress = UserExtra.getInstance().config?.get("newPriroLioUp") as? Boolean
                    if (showInDress != true) {
                        if (dotTV == null) {
                            return
                        }
                        CommonUtils.hideView(dotTV)
                        return
                    }
                }
                if (dotTV != null) {
                    CommonUtils.showView(dotTV)
                }
            }
        }
    }
}
