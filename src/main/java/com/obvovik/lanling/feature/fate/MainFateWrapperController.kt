/*
 * Drives the top section of the main fate page: the header inset, the on-TV flipper with its lock
 * countdown, app bar colouring, entry buttons, the buoy banner, the goddess task panel and the
 * mission-complete hint. The constructor does all view wiring at once and fires the first location
 * and new-user-reward requests, so the fragment's view must already exist. After that,
 * event-driven methods update views from server responses, and several countdown tick methods
 * re-request data when a server-side countdown expires. Requests share requestTag, and the user KV
 * stores the last entry-setting request time that the throttle reads. Timers and disposables live
 * in fields that the owning fragment reads back through the getters to tear them down.
 */
package com.obvovik.lanling.feature.fate

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.event.main.HomeBuoyItem
import com.obvovik.lanling.event.mine.FemaleSysPanelInfoEvent
import com.obvovik.lanling.event.user.NewUserRewardEvent
import com.obvovik.lanling.feature.fate.dialog.NewUserRewardDialog
import com.obvovik.lanling.feature.ontv.data.TVData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.flipper.ViewFlipper2
import app.util.CommonUtils
import app.user.UserSession
import app.storage.MmkvStore
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import app.databinding.MainPageBinding
import app.banner.ui.BuoyBannerController
import app.fate.main.SollatixSvgaHider
import app.fate.main.AppBarBackgroundTarget
import fate.notice.HeadFrameBroadcast
import fate.notice.OnTvFlipperAdapter
import app.router.LinkRouter as Router
import app.user.experiment.UserExperiments
import app.image.AvatarBinder
import app.image.AvatarRequest.Builder as AvatarRequestBuilder
import app.track.ClickTracker
import display.AnalyticsManager
import display.DebugFlags
import display.DisplayUtil
import com.obvovik.base.utils.time.ServerTime
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.ViewPagerHelper
import java.util.concurrent.TimeUnit
import app.util.ext.createLazy

/**
 * Must be built after the fragment's view is created, because init calls requireView() and
 * viewLifecycleOwner right away. A null viewBinding only skips the binding-based clicks, panels
 * and banner, because every binding access goes through a null check.
 */
class MainFateWrapperController(
    val fragment: BaseFragment,
    val viewBinding: MainPageBinding?
) {

    /**
     * Disposed by onRallaLiaCountDownTick once its countdown expires. Teardown reads it through
     * the disposable getter.
     */
    var entrySettingTimer: Disposable? = null
    /**
     * Disposed by onLorsaFenCountDownTick once its countdown expires. Teardown reads it through
     * the subscription getter.
     */
    var lorsaFenTimer: Disposable? = null
    var unusedDisposable: Disposable? = null
    /**
     * Holds the one-second interval that drives onFemalePanelCountDownTick. handleFemalePanelView
     * replaces it on each event, and the view-lifecycle observer disposes it at ON_DESTROY.
     */
    private var femalePanelTimer: Disposable? = null
    var fateLoader: BoardPagerAdapter? = null
    /**
     * refreshNearbyFragment reads index 0 of this list. The list must therefore be null or
     * non-empty, because get(0) on an empty list throws.
     */
    var childFragments: MutableList<BaseFragment>? = null
    /**
     * One-shot flag. refreshEntrySetting re-requests location and then clears it.
     */
    var needsLocationRefresh: Boolean = false
    var unusedFlag: Boolean = false

    private val logTag: String = "==>MainFate"
    /**
     * Tag shared by most requests from this controller. requestNewUserReward is the exception and
     * uses a fresh tag.
     */
    val requestTag = Any()
    /**
     * Fetched again after every flip and by refreshTvDataIfEmpty while the flipper adapter has no
     * items.
     */
    val tvData = TVData(10)

    /**
     * Overwritten from the entry-setting event in handleEntrySetting.
     */
    private var storeProductId: Long = 1L
    lateinit var flipperAdapter: OnTvFlipperAdapter
    var appBarLayout: AppBarLayout? = null
    private var flipLockView: TextView? = null
    private var lottieView: LottieAnimationView? = null

    var entrySetting: EntrySettingEvent? = null
    /**
     * Created lazily on the main looper, so the delayed report is posted to and runs on the UI
     * thread.
     */
    private val delayHandle: kotlin.Lazy<Handler> =
        createLazy { Handler(Looper.getMainLooper()) }
    /**
     * A single lazily created Runnable instance. Because refreshEntrySetting always passes this
     * same instance, its removeCallbacks call can cancel a pending report. Several refreshes
     * within 3 seconds therefore send only one report.
     */
    private val delayRunnable: kotlin.Lazy<Runnable> = createLazy {
        Runnable {
            val request = JsonEventRequest(requestTag, BaseJsonEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.FATE_DELAYED_REPORT)
            request.enqueue()
        }
    }

    private var flipLockCountDown: CountDownTimer? = null
    /**
     * Each flip cancels the previous lock countdown and starts a FlipLockTimer for the new item's
     * duration in seconds. For example, a duration of 45 becomes 45000 ms, ticking every 1000 ms.
     * A position outside the adapter's items leaves no countdown running.
     */
    private val flipperListener: ViewFlipper2.ViewFlippedListener = object :
        ViewFlipper2.ViewFlippedListener {
        override fun onFlippedTo(position: Int) {
            flipLockCountDown?.cancel()
            if (position in flipperAdapter.items.indices) {
                val countDown =
                    FlipLockTimer(
                        flipperAdapter.items[position].duration * 1000L,
                        1000L
                    )
                flipLockCountDown = countDown
                countDown.start()
            }
        }

        override fun onFlipped() {
            tvData.fetch()
        }
    }

    /**
     * The flipper runs this when it shows its next view, which restarts the background animation
     * for the newly current view.
     */
    private val flipperNextRunnable = Runnable { playTvBackgroundAnimation() }
    var entryLoaded = false
    /**
     * Marked volatile so that a write on one thread is visible to reads on other threads.
     */
    @Volatile
    var isRunning = false
    /**
     * Assigned near the end of init. It is a ViewPager page listener that refreshes the nearby
     * page when page 0 is selected.
     */
    val lifecycleObserver: FateLifecycleObserver
    private var buoyBanner: BuoyBannerController? = null
    /**
     * Assigned in init before it is added to the app bar. The offsetChangedListener getter exposes
     * it so teardown can remove this same instance.
     */
    private lateinit var offsetListener: AppBarLayout.OnOffsetChangedListener

    init {
        // The inset comes from the stored key_notch_height. If that key is absent, it falls back
        // to the system status_bar_height dimen, or to 0 when that resource is missing. For
        // example, with no stored value and a 72 px status bar, fate_top_layout becomes dpToPx(16)
        // + 72 px tall.
        val userKv = MmkvStore.getDefaultKv()
        val `package` = "android"
        val identifier: Int =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", `package`)
        val aInt = userKv.getInt(
            "key_notch_height",
            if (identifier > 0) Resources.getSystem()
                .getDimensionPixelSize(identifier) else 0
        )
        fragment.requireView().findViewById<View>(R.id.fate_top_layout).layoutParams.height =
            DisplayUtil.dpToPx(16f) + aInt
        // The same inset is added to enter_layout's existing top padding, so its content starts
        // below the status bar.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.enter_layout).setPaddingRelative(
            0,
            fragment.requireView().findViewById<ConstraintLayout>(R.id.enter_layout).paddingTop + aInt,
            0,
            0
        )
        // The adapter is set before the listener and the next-view runnable, because
        // flipperListener reads flipperAdapter.items on every flip.
        this.flipperAdapter = OnTvFlipperAdapter(fragment)
        fragment.requireView().findViewById<ViewFlipper2>(R.id.flipper).setAdapter(flipperAdapter)
        fragment.requireView()
            .findViewById<ViewFlipper2>(R.id.flipper).viewFlippedListener = flipperListener
        fragment.requireView()
            .findViewById<ViewFlipper2>(R.id.flipper).flipperShowNext = flipperNextRunnable
        this.appBarLayout = fragment.requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        this.flipLockView = fragment.requireView().findViewById<TextView>(R.id.flip_lock)
        this.lottieView = fragment.requireView().findViewById<LottieAnimationView>(R.id.lottie_view)
        refreshNearbyFragment()

        // Glide decodes the header drawable into AppBarBackgroundTarget, which receives this
        // controller.
        Glide.with(fragment)
            .load(Integer.valueOf(R.drawable.main_fate_top_background))
            .into(AppBarBackgroundTarget(this))

        // Forwards each app bar offset change to onAppBarOffsetChanged.
        offsetListener = AppBarLayout
            .OnOffsetChangedListener { appBarLayout2, i -> onAppBarOffsetChanged(appBarLayout2, i) }

        appBarLayout?.addOnOffsetChangedListener(this.offsetListener)
        CommonUtils.setOnClickListener(
            fragment.requireView().findViewById(R.id.flip_lock),
            initBindListener2()
        )

        // These optional views are looked up through fragment.view and wired only if they exist in
        // the inflated layout.
        val svgaImageView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)
        if (svgaImageView != null) {
            svgaImageView.setCallback(SollatixSvgaHider(this))
        }
        val linearLayout: LinearLayout? =
            fragment.view?.findViewById(R.id.board_top3_layout)
        if (linearLayout != null) {
            CommonUtils.setOnClickListener(linearLayout, initBindListener4(this))
        }

        val appCompatTextView: AppCompatTextView? =
            fragment.view?.findViewById(R.id.preference)
        if (appCompatTextView != null) {
            CommonUtils.setOnClickListener(appCompatTextView, initBindListener5(this))
        }

        val familyEnter = fragment.view?.findViewById<ConstraintLayout>(R.id.family_enter)
        if (familyEnter != null) {
            CommonUtils.setOnClickListener(familyEnter, initBindListener6(this))
        }

        val voiceMatchEnter = fragment.view?.findViewById<ConstraintLayout>(R.id.voice_match_enter)
        if (voiceMatchEnter != null) {
            CommonUtils.setOnClickListener(voiceMatchEnter, initBindListener7(this))
        }
        val videoMatchEnter = fragment.view?.findViewById<ConstraintLayout>(R.id.video_match_enter)

        if (videoMatchEnter != null) {
            CommonUtils.setOnClickListener(videoMatchEnter, initBindListener8(this))
        }

        // Binding-based entry clicks are registered only when a binding was passed in.
        viewBinding?.apply {
            CommonUtils.setOnClickListener(chatroomEnter, initBindListener9_1(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(avRoomEnter, initBindListener9_2(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(layoutLive, initBindListener9_3(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(congruenceFateEnter, initBindListener9_4(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(layoutInvite, initBindListener9_5(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(floatWithdraw, FemaleSystemEnterAction(this@MainFateWrapperController))
            CommonUtils.setOnClickListener(animaAward, initBindListener9_7(this@MainFateWrapperController))
        }
        // Binds this controller's event handler to the hosting activity through AppEventBus.
        AppEventBus.bindContainerAndHandler(fragment.activity, InitEventHandler(this))
        requestLocation()
        requestNewUserReward()
        lifecycleObserver = FateLifecycleObserver()
        // The observer is attached to the view lifecycle rather than the fragment's, so the panel
        // timer stops when the view is destroyed even if the fragment instance survives.
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                femalePanelTimer?.dispose()
                femalePanelTimer = null
            }
        })
    }

    /**
     * The offset i is 0 when the app bar is fully expanded and negative while collapsing, so -i is
     * the distance scrolled. If fate_top_layout's top is 200, an offset of -150 gives transparent
     * and -200 gives colorPrimary. An offset of -250 matches neither branch and keeps the last
     * colour.
     */
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        val top = -i
        if (top < fragment.requireView().findViewById<View>(R.id.fate_top_layout).top) {
            fragment.requireView().findViewById<View>(R.id.fate_top_layout)
                .setBackgroundColor(CommonUtils.getColorRes(R.color.colorTransparent))
        } else if (top == fragment.requireView().findViewById<View>(R.id.fate_top_layout).top) {
            fragment.requireView().findViewById<View>(R.id.fate_top_layout)
                .setBackgroundColor(CommonUtils.getColorRes(R.color.colorPrimary))
        }
    }

    fun getDelayRunnable(): Runnable {
        return delayRunnable.value
    }

    /**
     * Sends the entry-setting request if the throttle allows it and always re-arms the delayed
     * report for 3 seconds later. It also schedules the mission hint after 500 ms and consumes the
     * location flag. Example: with a last refresh at 1000000 ms and now at 1008000 ms, the 8000 ms
     * gap skips the request unless the debug flag is set.
     */
    fun refreshEntrySetting() {
        val tag = requestTag
        val bestFlag = DebugFlags.isDebug

        val userKv = MmkvStore.getUserKv()

        val lastRefresh =
            userKv?.getLong("key_entry_setting_last_refresh_time", 0L) ?: 0L
        val current = System.currentTimeMillis()
        // At most one entry setting request every 10 seconds, unless the debug flag is set
        if (bestFlag || current - lastRefresh > 10000L) {
            val req = JsonEventRequest(tag, EntrySettingEvent::class.java)
            req.requestData.setRequestUrl(ApiUrls.ENTRY_SETTING)
            req.enqueue()

            // The timestamp is written right after enqueue, without waiting for a response, so a
            // request that later fails still counts toward the throttle.
            val updateStore = MmkvStore.getUserKv()
            updateStore?.putLong("key_entry_setting_last_refresh_time", current)
        }

        // Removing before posting keeps at most one pending report on the handler.
        getHandler().removeCallbacks(getDelayRunnable())
        getHandler().postDelayed(getDelayRunnable(), 3L * 1000L)

        viewBinding?.let {
            // Posting through the card view runs showMissionCompleteUI on the main thread half a
            // second later.
            it.cardLayoutThree.postDelayed({
                showMissionCompleteUI()
            }, 500L)
        }

        if (needsLocationRefresh) {
            requestLocation()
            needsLocationRefresh = false
        }
    }

    /**
     * Runs RequestLocationTask in the activity's lifecycleScope once the activity is at least
     * CREATED. Nothing happens when the fragment has no activity.
     */
    fun requestLocation() {

        val activity = fragment.activity
        activity?.let { fragActivity ->
            fragActivity.lifecycleScope.launchWhenCreated { RequestLocationTask(fragActivity, this@MainFateWrapperController).execute() }
        }
    }

    /**
     * Uses its own fresh tag rather than requestTag, so this request is not grouped with the
     * controller's other requests.
     */
    fun requestNewUserReward() {
        val tag = Any()
        val req = JsonEventRequest(tag, NewUserRewardEvent::class.java)
        val requestData = req.requestData
        req.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.NEW_USER_REWARD)
        req.enqueue()
    }

    /**
     * The cast is safe-checked, so the call does nothing if the first child is not a
     * MainFateNearbyFragment.
     */
    fun refreshNearbyFragment() {
        val firstChild: BaseFragment? = childFragments?.get(0)
        val nearby = firstChild as? MainFateNearbyFragment
        nearby?.refreshLocationState()
    }

    /**
     * On expiry this disposes lorsaFenTimer and requests entry setting without the 10-second
     * throttle, but it still stamps the refresh time, so a following refreshEntrySetting is
     * throttled. Before expiry, each tick writes the human-readable remaining time into
     * voice_match_indicator.
     */
    fun onLorsaFenCountDownTick(countDown: CountDown, tick: Long) {
        if (countDown.isExpiredByServers) {
            lorsaFenTimer?.dispose()

            val tag = requestTag
            val userKv = MmkvStore.getUserKv()
            val lastRefresh =
                userKv?.getLong("key_entry_setting_last_refresh_time", 0L) ?: 0L
            val current = System.currentTimeMillis()

            val req = JsonEventRequest(tag, EntrySettingEvent::class.java)
            req.requestData.setRequestUrl(ApiUrls.ENTRY_SETTING)
            req.enqueue()

            val updateStore = MmkvStore.getUserKv()
            updateStore?.putLong("key_entry_setting_last_refresh_time", current)
        } else {
            fragment.requireView().findViewById<TextView>(R.id.voice_match_indicator)
                .also {
                    it.text = countDown.humanCountDownTextByServers
                }
        }
    }

    /** Refreshes the nearby page's location state whenever that sub-tab (page 0) is selected. */
    inner class FateLifecycleObserver : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (position == 0) refreshNearbyFragment()
        }
    }

    // The names MainFateWrapperFragment's teardown reads.
    val offsetChangedListener: AppBarLayout.OnOffsetChangedListener get() = offsetListener
    /**
     * These read-only getters expose private or internal state to the fragment's teardown without
     * letting it replace the instances.
     */
    val countDownTimer: CountDownTimer? get() = flipLockCountDown
    val disposable: Disposable? get() = entrySettingTimer
    val subscription: Disposable? get() = lorsaFenTimer
    val bannerController: BuoyBannerController? get() = buoyBanner

    /**
     * Returns the lazily created main-looper handler that is shared by the delayed report.
     */
    fun getHandler(): Handler {
        return delayHandle.value
    }

    /**
     * Reads the HeadFrameBroadcast stored as a tag on the flipper's current view. It animates only
     * when that broadcast has showAnimation set. The lottie view is looked up inside the current
     * flipper child, not taken from the lottieView field. A GONE view is made visible; an
     * INVISIBLE one is left as it is. A repeatCount of -1 loops the animation indefinitely.
     */
    fun playTvBackgroundAnimation() {

        val broadcast = CommonUtils.getTagWithKeyAndIndex(viewBinding?.toolbar?.flipper?.currentView, 24) as HeadFrameBroadcast?
        if (broadcast?.showAnimation == true) {
            val animView = viewBinding?.toolbar?.flipper?.currentView?.findViewById<LottieAnimationView?>(R.id.lottie_view)
            if (animView?.visibility == View.GONE) {
                animView.visibility = View.VISIBLE
            }
            animView?.setAnimation("main_fate_on_tv_background.json")
            animView?.repeatCount = -1
            animView?.playAnimation()
        }
    }

    /**
     * A missing "complete" flag defaults to true, so the hint stays hidden when there is no
     * mission data. Times are server seconds, and integer division means more than 24 whole hours
     * must pass. A gap of 90000 s gives 25 and shows the hint. A gap of 88000 s gives 24 and does
     * not.
     */
    fun showMissionCompleteUI() {
        val userExtra = UserExtra.getInstance()
        val missionInfo = userExtra.missionInfo
        val complete = missionInfo.optBoolean("complete", true)
        val coin = missionInfo.optString("coin")
        val current = ServerTime.getInstance().now().time / 1000L
        val lastShowTime =
            CommonUtils.getBasicPreferences().getLong("mission_complete_show_time", 0L)
        // Shown at most once every 24 hours
        val flag = (current - lastShowTime) / 60L / 60L > 24L
        if (complete || !flag) {
            return
        }
        fragment.requireView().findViewById<LinearLayout>(R.id.profile_complete_info).visibility = View.VISIBLE
        // The show time is saved before the text is filled in, so the 24-hour window starts as
        // soon as the hint becomes visible.
        CommonUtils.getBasicPreferences().edit().putLong(
            "mission_complete_show_time",
            ServerTime.getInstance().now().time / 1000L
        ).apply()
        val textView = fragment.requireView().findViewById<TextView>(R.id.profile_complete_text)
        // The wording depends on whether the session user is male. The coin value is wrapped in a
        // coloured font tag that Html.fromHtml renders as a span.
        var text = if (UserSession.getInstance().user.isMale) {
            "完善资料赚金币，你有 <font color=\"#FFD95D\">${coin}</font> 金币待领取"
        } else {
            "完善资料领奖励，你有 <font color=\"#FFD95D\">${coin}</font> 积分待领取"
        }
        // API 24 and above use the flags overload of fromHtml; older versions use the
        // single-argument form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                text,
                Html.FROM_HTML_MODE_LEGACY,
                null,
                null
            )
        } else {
            Html.fromHtml(text)
        }
        textView.text = spanned
        val closeView = fragment.requireView().findViewById<View>(R.id.profile_complete_close)
        CommonUtils.setOnClickListener(
            closeView,
            HideProfileCompleteAction(this)
        )
        val gotoView = fragment.requireView().findViewById<View>(R.id.profile_complete_goto)
        CommonUtils.setOnClickListener(
            gotoView,
            ProfileCompleteClickAction(this)
        )
    }

    /**
     * An empty task title hides the panel and returns before any timer or click handling.
     * Otherwise it fills the title, description and optional reward text, and swaps the icons
     * between complete and in-progress. It then restarts the countdown and rebinds the clicks so
     * they capture this event.
     */
    fun handleFemalePanelView(e: FemaleSysPanelInfoEvent) {
        if (TextUtils.isEmpty(e.taskTitle)) {
            viewBinding?.llGoddessTask?.let { CommonUtils.hideView(it) }
            return
        }
        viewBinding?.llGoddessTask?.let { CommonUtils.showView(it) }

        val overlayTextFour = viewBinding?.overlayTextFour
        if (overlayTextFour != null) {
            overlayTextFour.setText(e.taskTitle)
        }

        val overlayTextThree = viewBinding?.overlayTextThree
        if (overlayTextThree != null) {
            overlayTextThree.setText(e.taskDesc)
        }
        if (TextUtils.isEmpty(e.rewardDesc)) {
            val overlayTextTen = viewBinding?.overlayTextTen
            if (overlayTextTen != null) {
                CommonUtils.hideView(overlayTextTen)
            }
        } else {
            val overlayTextTen2 = viewBinding?.overlayTextTen
            if (overlayTextTen2 != null) {
                CommonUtils.showView(overlayTextTen2)
            }

            val overlayTextTen3 = viewBinding?.overlayTextTen
            if (overlayTextTen3 != null) {
                overlayTextTen3.setText(e.rewardDesc)
            }
        }

        // A completed task shows the success images and hides iconFour. An unfinished task
        // restores the button image, shows iconFour and plays the lottie animation on
        // animationBottom.
        if (e.complete) {
            val digitView = viewBinding?.iconFive
            if (digitView != null) {
                digitView.setImageResource(R.drawable.ic_goddess_task_success)
            }
            val animView = viewBinding?.animationBottom
            if (animView != null) {
                animView.setImageResource(R.drawable.ic_goddess_task_success_icon)
            }
            val flipView = viewBinding?.iconFour
            if (flipView != null) {
                CommonUtils.hideView(flipView)
            }
        } else {
            val digitLockView = viewBinding?.iconFive
            if (digitLockView != null) {
                digitLockView.setImageResource(R.drawable.ic_goddess_task_btn)
            }
            val animView = viewBinding?.iconFour
            if (animView != null) {
                CommonUtils.showView(animView)
            }

            val binding = viewBinding?.animationBottom
            if (binding != null) {
                binding.setAnimation("airbnb_loader/goddess_task_icon.json")
                binding.playAnimation()
            }
        }

        // The previous interval is disposed first so two timers never tick for the same panel.
        femalePanelTimer?.dispose()

        // A countdown that has already expired refetches the panel at once instead of starting a
        // timer.
        if (e.countDown.isExpiredByServers) {
            val tag = requestTag
            val req = JsonEventRequest(tag, FemaleSysPanelInfoEvent::class.java)
            req.requestData.setRequestUrl(ApiUrls.FEMALE_SYS_PANEL_INFO)
            req.enqueue()

            femalePanelTimer?.dispose()
            femalePanelTimer = null
        } else {
            viewBinding?.llGoddessTask?.let { CommonUtils.showView(it) }

            // The initial delay of 0 makes the first tick arrive immediately, so the countdown
            // text appears without waiting one second.
            femalePanelTimer = Observable.interval(
                0L,
                1L,
                TimeUnit.SECONDS
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> { tick ->
                onFemalePanelCountDownTick(e, tick)
            })
        }
        // Listeners are rebound on each event, so the click handler always sees the latest panel
        // data.
        val digitLockView = viewBinding?.iconFive
        if (digitLockView != null) {
            CommonUtils.setOnClickListener(
                digitLockView,
                handleFemalePanelViewListener2(e, this)
            )
        }
        val flipView = viewBinding?.iconThree
        if (flipView != null) {
            flipView.setOnClickListener { view ->
                onGoddessTaskClick(view)
            }
        }
    }

    /**
     * On expiry it refetches the panel and stops the timer. Otherwise it shows the short digital
     * countdown only in the last 1800 seconds. For example, 1801 seconds remaining hides the text
     * and 1800 shows it.
     */
    fun onFemalePanelCountDownTick(e: FemaleSysPanelInfoEvent, tick: Long) {
        if (e.countDown.isExpiredByServers) {
            val tag = requestTag
            val req = JsonEventRequest(tag, FemaleSysPanelInfoEvent::class.java)
            req.requestData.setRequestUrl(ApiUrls.FEMALE_SYS_PANEL_INFO)
            req.enqueue()

            femalePanelTimer?.dispose()
            femalePanelTimer = null
        } else if (e.countDown.getRemainSecondsByServers() <= 1800L) {
            val overlayTextTwo = viewBinding?.overlayTextTwo
            if (overlayTextTwo != null) {
                CommonUtils.showView(overlayTextTwo)
            }
            val textView = viewBinding?.overlayTextTwo
            if (textView != null) {
                textView.setText(e.countDown.digitalCountDownShortTextByServers)
            }
        } else {
            val overlayTextTwo = viewBinding?.overlayTextTwo
            if (overlayTextTwo != null) {
                CommonUtils.hideView(overlayTextTwo)
            }
        }
    }

    /**
     * The preference key is the uid followed by "_female_task_click". Once the user confirms the
     * dialog, that flag is true and later clicks close the panel immediately without asking. Both
     * paths send SET_BIZ_VALUE with the same bizCode and an empty value, then hide llGoddessTask.
     */
    fun onGoddessTaskClick(v: View) {
        ClickTracker.trackClick(v)
        val isHidden = CommonUtils.getBasicPreferences()
            .getBoolean(
                UserSession.getInstance().uid + "_female_task_click",
                false
            )
        if (isHidden) {
            val tag = requestTag
            val bizCode = "21001"
            val req = JsonEventRequest(tag, NoReceiverJsonEvent::class.java)
            req.requestData.apply {
                setRequestUrl(ApiUrls.SET_BIZ_VALUE)
                addQueryData("bizCode", bizCode)
                addQueryData("value", "")
            }
            req.enqueue()
            CommonUtils.hideView(viewBinding!!.llGoddessTask)
        } else {
            LanLingNormalDialog.showByText(
                fragment.parentFragmentManager,
                "关闭任务",
                "关闭后会清空当前任务进度，确定要关闭吗？",
                "确定关闭",
                "取消关闭",
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    override fun onSecondaryClick() {
                        val tag = requestTag
                        val bizCode = "21001"
                        val req = JsonEventRequest(tag, NoReceiverJsonEvent::class.java)
                        req.requestData.apply {
                            setRequestUrl(ApiUrls.SET_BIZ_VALUE)
                            addQueryData("bizCode", bizCode)
                            addQueryData("value", "")
                        }
                        req.enqueue()
                        CommonUtils.hideView(viewBinding!!.llGoddessTask)
                        CommonUtils.getBasicPreferences()
                            .edit()
                            .putBoolean(
                                UserSession.getInstance().uid + "_female_task_click",
                                true
                            )
                            .apply()
                    }
                }
            )
        }
    }

    /**
     * Builds a new BuoyBannerController on each call and keeps it in buoyBanner. It shows or hides
     * the banner, sets up the circle indicator when there is more than one buoy, loads the items
     * and resets the page to 0.
     */
    fun showBuoyBanner(bs: ArrayList<HomeBuoyItem>) {
        val context = fragment.context
        val layout = viewBinding?.titleBar?.rootLayout
        val banner = BuoyBannerController(context, layout, bs)
        this.buoyBanner = banner
        // An empty list hides the banner view but setup continues; a list shows it again. Exactly one
        // buoy hides the page indicator.
        if (banner.getBuoys().size <= 0) {
            val view = banner.view
            if (view != null) {
                view.setVisibility(View.GONE)
            }
        } else {
            banner.view?.setVisibility(View.VISIBLE)
        }
        if (banner.getBuoys().size == 1) {
            val magicIndicator = banner.getMagicIndicator()
            if (magicIndicator != null) {
                magicIndicator.setVisibility(View.GONE)
            }
        } else {
            val magicIndicator = banner.getMagicIndicator()
            if (magicIndicator != null) {
                magicIndicator.setVisibility(View.VISIBLE)
            }

            // The navigator draws one circle per buoy, with a 4 dp maximum radius and 4 dp
            // spacing. ViewPagerHelper then keeps the indicator in step with page swipes.
            val scaleCircleNavigator = ScaleCircleNavigator(banner.getContext())
            scaleCircleNavigator.setCircleCount(banner.getBuoys().size)
            scaleCircleNavigator.setNormalCircleColor(
                CommonUtils.getColorRes(R.color.scale_circle_navigator_normal_dark)
            )
            scaleCircleNavigator.setSelectedCircleColor(
                CommonUtils.getColorRes(R.color.scale_circle_navigator_select_dark)
            )
            scaleCircleNavigator.setMaxRadius(DisplayUtil.dpToPx(4f))
            scaleCircleNavigator.setCircleSpacing(DisplayUtil.dpToPx(4f))

            val magicIndicator2 = banner.getMagicIndicator()
            if (magicIndicator2 != null) {
                magicIndicator2.setNavigator(scaleCircleNavigator)
            }

            ViewPagerHelper.bind(banner.getMagicIndicator(), banner.getViewPager())
        }

        val viewPager = banner.getViewPager()
        if (viewPager != null) {
            viewPager.adapter = banner.getAdapter()
        }

        val adapter = banner.getAdapter()
        val itemList = banner.getBuoys()

        // Clearing before addAll replaces the adapter's items instead of appending to them.
        adapter.items.clear()
        adapter.items.addAll(itemList)
        adapter.refresh()

        val viewPager2 = banner.getViewPager()
        if (viewPager2 != null) {
            viewPager2.currentItem = 0
        }

        // The auto-advance timer is shared on BuoyBannerController itself, not on this instance.
        // Disposing it before subscribing means only one banner advances, every 2 seconds after a
        // 2-second delay, and no timer runs for an empty list.
        CommonUtils.disposeAll(BuoyBannerController.timer)
        if (!banner.getBuoys().isEmpty()) {
            BuoyBannerController.timer = Observable.interval(2L, 2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { tick -> banner.onTick(tick) })
        }
    }
    /**
     * Acts only when entryLoaded is false, the user is female and the new-woman mission guide
     * experiment is on. pointForBuoy must be empty or an integer string, because Integer.parseInt
     * throws on anything else. "30" shows "30/50" with progress 30. "80" sets progress 80 and
     * shows overlayTextEleven instead of the count.
     */
    fun handleEntrySetting(e: EntrySettingEvent) {
        if (entryLoaded || !UserSession.getInstance().user.isFemale)
            return
        if (!UserExperiments.isNewWomanMissionGuide) {
            return
        }
        storeProductId = e.storeProductId
        val binding = viewBinding ?: return
        if (e.pointForBuoy.length == 0) {
            binding.floatWithdraw.setVisibility(View.GONE)
        } else {
            val parseInt = Integer.parseInt(e.pointForBuoy)
            // Points from 0 to 50 also show the "points/50" text
            if (0 <= parseInt && parseInt < 51) {
                binding.overlayTextNine.setVisibility(View.VISIBLE)
                binding.overlayTextNine.text = "${e.pointForBuoy}/50"
                binding.progressBar.progress = Integer.parseInt(e.pointForBuoy)
                binding.overlayTextEleven.setVisibility(View.GONE)
                binding.floatWithdraw.setVisibility(View.VISIBLE)
            } else {
                binding.overlayTextNine.setVisibility(View.GONE)
                binding.progressBar.progress = Integer.parseInt(e.pointForBuoy)
                binding.overlayTextEleven.setVisibility(View.VISIBLE)
                binding.floatWithdraw.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * The tick value is ignored; only an empty flipper triggers a fetch.
     */
    fun refreshTvDataIfEmpty(tick: Long) {
        if (flipperAdapter.items.isEmpty()) {
            tvData.fetch()
        }
    }

    /**
     * Builds an avatar request for the user with size argument 24 and 12 dp padding, then binds it
     * to the view.
     */
    fun loadAvatar(userAvatarDraweeView: UserAvatarDraweeView, user: User) {
        val builder = AvatarRequestBuilder()
        builder.setUserAvatar(user, 24)
        builder.padding = CommonUtils.dpToPx(12)
        AvatarBinder.instance.bind(
            userAvatarDraweeView,
            builder.build()
        )
    }

    /**
     * Opens the forward URL when forwarding is enabled, otherwise shows the task dialog. The
     * analytics event is logged and flushed only on this uid's first click. A per-uid
     * single-process KV flag records that the click has happened.
     */
    fun onNewUserRewardClick(v: View, event: NewUserRewardEvent) {
        ClickTracker.trackClick(v)
        if (event.forwardEnable) {
            val context = fragment.context
            if (context != null) {
                Router.Navigator.open(context, event.forwardUrl)
            }
        } else {
            val taskList = event.taskList
            val rewardDialog = NewUserRewardDialog()
            rewardDialog.taskList = taskList
            rewardDialog.show(fragment.parentFragmentManager, "NewUserRewardDialog")
        }
        val kv = MmkvStore.openSingleProcessKv(UserSession.getInstance().uid)
        val hasClick = kv.getBoolean("key_new_user_reward", false)
        if (!hasClick) {
            val data = Bundle()
            val tracker = AnalyticsManager.getInstance().tracker
            if (tracker != null) {
                tracker.logEvent("new_girl_reward", data)
            }
            AnalyticsManager.getInstance().flush()
            MmkvStore.openSingleProcessKv(UserSession.getInstance().uid)
                .putBoolean("key_new_user_reward", true)
        }
    }

    /**
     * Mirrors onLorsaFenCountDownTick, but disposes entrySettingTimer on expiry and writes the
     * remaining time into video_match_indicator.
     */
    fun onRallaLiaCountDownTick(countDown: CountDown, tick: Long) {
        if (countDown.isExpiredByServers) {
            entrySettingTimer?.dispose()

            val tag = requestTag
            val userKv = MmkvStore.getUserKv()
            val lastRefresh =
                userKv?.getLong("key_entry_setting_last_refresh_time", 0L) ?: 0L
            val current = System.currentTimeMillis()

            val req = JsonEventRequest(tag, EntrySettingEvent::class.java)
            req.requestData.setRequestUrl(ApiUrls.ENTRY_SETTING)
            req.enqueue()

            val updateStore = MmkvStore.getUserKv()
            updateStore?.putLong("key_entry_setting_last_refresh_time", current)
        } else {
            fragment.requireView().findViewById<TextView>(R.id.video_match_indicator).also {
                it.text = countDown.humanCountDownTextByServers
            }
        }
    }

    /**
     * millisecond is the lock length and secondOf is the tick interval. CountDownTimer does not
     * tick until start() is called, so totalMillis is already set when onTick first reads it.
     */
    inner class FlipLockTimer(millisecond: Long, secondOf: Long) :
        CountDownTimer(millisecond, secondOf) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Locks of 30 seconds or more show a seconds countdown and disable the button
            val tvMode = totalMillis >= 30 * 1000L
            // A long lock disables the button and shows the whole seconds left, rounded up. For
            // example, 29500 ms gives 29 + 1, which displays as 30. A lock under 30 seconds keeps
            // the button enabled and shows the TV text and icon.
            flipLockView?.setEnabled(!tvMode)
            flipLockView?.setText(
                if (tvMode) {
                    CommonUtils.getStringRes(
                        R.string.flip_local_text,
                        (millisUntilFinished / 1000L + 1L).toString()
                    )
                } else {
                    CommonUtils.getStringRes(R.string.flip_local_tv_text)
                }
            )
            this@MainFateWrapperController.flipLockView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (tvMode) R.drawable.flip_lock_icon else R.drawable.flip_lock_tv_icon,
                0,
                0,
                0
            )
        }

        /**
         * Only the text is cleared, through a lookup under the toolbar root. The enabled state and
         * icon keep whatever the last tick set.
         */
        override fun onFinish() {
            val textView = viewBinding?.toolbar?.rootLayout?.findViewById<TextView>(R.id.flip_lock)
            if (textView != null) {
                textView.text = ""
            }
        }

        /**
         * Keeps the full lock length, because onTick receives only the remaining time.
         */
        val totalMillis: Long = millisecond
    }


}
