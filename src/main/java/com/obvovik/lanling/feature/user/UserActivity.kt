/*
 * Shows another user's or the current user's profile page and keeps it in step with network data,
 * voice playback and gift animations. Creation sizes the status bar strip and toolbar, wires the
 * tag, feed, gift wall and label lists, hooks every click, binds a UserEventHandler to
 * AppEventBus, and then requests the home-page data for the "uid" extra or the serialized
 * "key_user". If neither gives a usable user, the page finishes. Click handlers read shared state
 * from view tags: toolbar_more holds a UserHomePageEvent, subscribe holds a Boolean and voice
 * holds a VoiceModel. Until those tags are set, those handlers return without acting. Voice
 * playback goes through the shared VoicePlayer with a one-second countdown ticker, and onStop and
 * onDestroy release the tickers, animations and disposables.
 */
package com.obvovik.lanling.feature.user

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.moment.MyMomentActivity
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UnTouchableRecyclerView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import com.obvovik.lanling.R as AppR
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import app.user.UserManager
import app.storage.MmkvStore as MmkvProvider
import module.app.base.toast.ToastUtil
import module.app.base.widget.decoration.SpacingItemDecoration
import module.app.chat.ChatIdentity
import app.base.dialog.LifecycleActivity as BaseAppActivity
import e.i0.app.config.ApiUrls
import module.app.main.dialog.MoreActionsDialog
import module.app.main.feature.call.dialog.AvCallDialog
import module.app.main.feature.guard.dialog.GuardDialog
import module.app.main.feature.personal.label.TextLabelViewHolder
import module.app.main.feature.personal.voice.VoiceModel
import module.app.main.feature.profile.AccostClickHandler
import app.user.profile.SollatixAnimationHider
import module.app.main.feature.profile.GiftSvgaCallback
import module.app.main.feature.profile.UserEventHandler
import app.user.profile.VoiceIntroCallback
import module.app.main.feature.profile.model.FeedImageItem
import module.app.main.feature.profile.model.GiftWallItem
import module.app.main.feature.profile.model.UserTagItem
import module.app.main.feature.profile.more.BlackMoreItem
import module.app.main.feature.profile.more.OnlineRemindMoreItem
import module.app.main.feature.profile.more.ReportMoreItem
import module.app.main.feature.profile.more.SubscribeMoreItem
import module.app.main.feature.profile.ring.UserChangeRingDialog
import module.app.main.feature.profile.viewholder.FeedImageViewHolder
import module.app.main.feature.profile.viewholder.GiftWallViewHolder
import module.app.main.feature.profile.viewholder.UserTagViewHolder
import module.app.main.gift.GiftSvgaManager
import module.app.main.image.icon.IconLoadParam
import module.app.main.image.icon.IconLoader
import app.room.effect.VoicePlayer
import app.statusbar.StatusBarUtils as StatusBarStyle
import app.room.effect.buildStatEvent
import app.room.effect.reportStatEvent
import display.AnalyticsManager as EventTracker
import com.obvovik.lanling.util.extension.screenWidth
import app.list.MultiTypeAdapter as RecyclerListAdapter
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class UserActivity : BaseAppActivity() {

    /**
     * Filled from the "key_user" extra during creation; while it is null most click handlers
     * return early and reloadUserHomePage does nothing.
     */
    var user: User? = null
    /**
     * Stays false unless the "key_goddess_mode" extra is present; when it is true, entry reports a
     * stat event once.
     */
    var isGoddessMode: Boolean = false
    /**
     * Read from the intent on first access; updateSubscribeButton uses it to choose between the
     * send-gift bar and the normal bottom bar.
     */
    val isFromLiveMale by lazy { intent.getBooleanExtra("isFromLiveMale", false) }
    /**
     * Records which toolbar icon set is applied, so onScrollChanged swaps icons and status bar
     * style only when the scroll crosses the threshold, not on every scroll event.
     */
    var isToolbarDark = false
    /**
     * Set in onGiftSent and cleared only by clearAnimations, so a gift without an SVGA asset
     * leaves it true until the page stops.
     */
    var isGiftAnimating = false
    /**
     * Holds the one-second countdown ticker; updatePlayLayout disposes the old ticker before
     * starting a new one, so at most one ticker runs.
     */
    var voiceTimerDisposable: Disposable? = null
    /**
     * Shared tag for this page's JSON requests, more-menu items and family applications;
     * onGiftSent and the room-status calls use a fresh Any() instead.
     */
    val requestTag = Any()
    var requestDisposable: Disposable? = null
    var refreshDisposable: Disposable? = null
    var giftAnimationDisposable: Disposable? = null
    /**
     * Disposed when an announcement starts playing and again in onDestroy.
     */
    var officialAnnounceDisposable: Disposable? = null
    var pageChangeListener: ViewPager.SimpleOnPageChangeListener? = null

    /**
     * Holds the user tag chips; handlers reach it as tagAdapter.
     */
    val adapter = RecyclerListAdapter<UserTagItem>()
    /**
     * Replaced with a fresh adapter during creation before its holder class is registered, so the
     * initial instance is never attached to a list.
     */
    var labelAdapter: RecyclerListAdapter<LabelsEvent.TextLabel> = RecyclerListAdapter()
    val feedAdapter = RecyclerListAdapter<FeedImageItem>()
    val giftWallAdapter = RecyclerListAdapter<GiftWallItem>()
    /**
     * Half of screenWidth / 1.225f; with screenWidth 1080 that is 1080 / 1.225 ≈ 881.6, halved to
     * ≈ 440.8 pixels of scroll before the toolbar becomes fully opaque.
     */
    val scrollThreshold: Float = screenWidth / 1.225f / 2

    /**
     * Read by canAutoScrollAlbum; handlers toggle it through isAutoScrollEnabled.
     */
    var autoScrollEnabled = true

    /**
     * FIFO of gifts waiting to animate; clearAnimations empties it, and handlers reach it as
     * mAnimationQueue.
     */
    val giftQueue: Queue<NormalGift> = LinkedList<NormalGift>()

    /**
     * Both default to an empty string when their extra is missing and are only passed on to
     * ReportMoreItem; userId comes from "id", while the home-page request uses the separate "uid"
     * extra.
     */
    var fromPage: String = ""
    var userId: String = ""

    /**
     * Status bar setup and setContentView must run before any findViewById below, and the requests
     * at the end are sent only after the event handler is bound.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.activity_user)
        fromPage = intent.getStringExtra("from") ?: ""
        userId = intent.getStringExtra("id") ?: ""

        // A stored "key_notch_height" value wins; otherwise the default is the system
        // status_bar_height dimension, or 0 when the identifier lookup returns 0. The default is
        // computed even when a stored value exists.
        val notchHeight = MmkvProvider.getDefault().getInt(
            "key_notch_height", Resources.getSystem().let {
                val resourceId = it.getIdentifier("status_bar_height", "dimen", "android")
                return@let if (resourceId > 0) it.getDimensionPixelSize(resourceId) else 0
            }
        )

        // The status bar strip takes the notch height, and the toolbar is pushed down by the same
        // top margin so it sits just below the strip.
        findViewById<View>(AppR.id.status_bar).layoutParams.height = notchHeight
        findViewById<ConstraintLayout>(AppR.id.toolbar).layoutParams.run {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = notchHeight
                // The layout params are changed in place rather than reassigned, so the toolbar
                // must be asked to lay out again for the new margin to apply.
                findViewById<ConstraintLayout>(AppR.id.toolbar).requestLayout()
            }
        }

        // The flag is only overwritten when the extra exists; an absent extra leaves it false and
        // reports nothing.
        if (intent.hasExtra("key_is_goddess_mode")) {
            isGoddessMode = intent.getBooleanExtra("key_is_goddess_mode", false)
            if (isGoddessMode) {
                reportStatEvent(buildStatEvent("goddess_profile_enter"))
            }
        }
        // Touching the lazy property resolves it from the intent during creation.
        isFromLiveMale
        adapter.addViewHolder(0, null, UserTagViewHolder::class.java, 20)
        findViewById<UnTouchableRecyclerView>(AppR.id.user_tag_recyclerview).addItemDecoration(
            SpacingItemDecoration(2, 8, 0, false)
        )
        findViewById<UnTouchableRecyclerView>(AppR.id.user_tag_recyclerview).adapter = adapter

        feedAdapter.addViewHolder(0, null, FeedImageViewHolder::class.java, 20)
        findViewById<RecyclerView>(AppR.id.feed_overview_recyclerview).adapter = feedAdapter

        giftWallAdapter.addViewHolder(0, null, GiftWallViewHolder::class.java, 10)
        findViewById<UnTouchableRecyclerView>(AppR.id.gift_wall_recyclerview).addItemDecoration(
            SpacingItemDecoration(4, 8, 8, false)
        )
        findViewById<UnTouchableRecyclerView>(AppR.id.gift_wall_recyclerview).adapter = giftWallAdapter

        // The label list gets a flexbox layout manager with wrapping set, assigned after its
        // adapter.
        val layoutManager: FlexboxLayoutManager = UnScrollableFlexboxLayoutManager(this)
        layoutManager.setFlexWrap(1)

        labelAdapter = RecyclerListAdapter()
        labelAdapter.addViewHolder(0, null, TextLabelViewHolder::class.java, 15)
        findViewById<UnTouchableRecyclerView>(AppR.id.user_label_recyclerview).adapter = labelAdapter
        findViewById<UnTouchableRecyclerView>(AppR.id.user_label_recyclerview).layoutManager =
            layoutManager

        // Only scrollY is forwarded; horizontal and old positions are ignored.
        findViewById<NestedScrollView>(AppR.id.nested_scroll_view).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { scroller, _, scrollY, _, _ ->
                onScrollChanged(scroller, scrollY)
            }
        )

        // Both back buttons only finish the activity.
        findViewById<ImageButton>(AppR.id.toolbar_back).onClick { finish() }
        findViewById<ImageButton>(AppR.id.back).setOnClickListener { onBackClick(it) }
        // For the current user this opens the profile editor. For others it needs the
        // UserHomePageEvent tag and builds 2 to 4 items: online reminder only when
        // showOnlineRemind is set, block and report always, and subscribe only once the subscribe
        // button carries its Boolean tag.
        findViewById<ImageButton>(AppR.id.toolbar_more).onClick {
            val user = user ?: return@onClick
            if (user.isSelf) {
                Router.getInstance().openUserProfile(this, user)
                return@onClick
            }
            val userHomePageEvent = findViewById<ImageButton>(AppR.id.toolbar_more).getTagCached<UserHomePageEvent>()
                ?: return@onClick
            val moreViews = ArrayList<Any>()
            val onlineInfo = userHomePageEvent.onlineInfo
            if (onlineInfo.showOnlineRemind) {
                moreViews.add(OnlineRemindMoreItem(this, requestTag, userHomePageEvent.user.uid, userHomePageEvent.onlineInfo.onlineRemindEnabled))
            }
            moreViews.add(BlackMoreItem(this, requestTag, userHomePageEvent.user.uid, userHomePageEvent.black))
            moreViews.add(ReportMoreItem(this, userHomePageEvent.user, fromPage, userId))
            val subscribeButton = findViewById<AppCompatTextView>(AppR.id.subscribe)
            val isSubscribed = subscribeButton.getTagCached<Boolean>()
            isSubscribed?.let { moreViews.add(SubscribeMoreItem(this, requestTag, userHomePageEvent.user.uid, isSubscribed)) }
            MoreActionsDialog.show(moreViews, null)
        }

        // Takes the user from the toolbar_more tag rather than the user field, so it does nothing
        // until home-page data has been tagged.
        findViewById<TextView>(AppR.id.toolbar_edit).onClick {
            val user = findViewById<ImageButton>(AppR.id.toolbar_more).getTagCached<UserHomePageEvent>() ?: return@onClick
            Router.getInstance().openUserProfile(this, user.user)
        }

        // Needs a VoiceModel tag with a non-empty voiceUrl before playback is toggled.
        findViewById<AppCompatTextView>(AppR.id.voice).onClick { v ->
            val data = v.getTagCached<VoiceModel>() ?: return@onClick
            if (data.voiceUrl.isEmpty()) return@onClick
            toggleVoicePlayback(data)
        }

        // Opens the guard dialog with the guard fields of the tagged home-page event and the
        // source "user".
        findViewById<UserAvatarDraweeView>(AppR.id.guarder_avatar).onClick { v ->
            val data = v.getTagCached<UserHomePageEvent>() ?: return@onClick
            GuardDialog.show(supportFragmentManager, data.user, data.guardInfo.guardUser, data.guardInfo.needCoin, data.guardInfo.levelIcon, "user")
        }

        // Both views open the profile editor for the current user field and ignore clicks while it
        // is null.
        findViewById<TextView>(AppR.id.soliloquy).onClick { Router.getInstance().openUserProfile(this, user ?: return@onClick) }
        findViewById<ConstraintLayout>(AppR.id.basic_info_layout).onClick { Router.getInstance().openUserProfile(this, user ?: return@onClick) }

        findViewById<FrameLayout>(AppR.id.sollatix_layout).onClick(AccostClickHandler(this))

        // Passes an empty second argument to openChat, unlike onChatClick, which passes a chat id
        // built from the uid.
        findViewById<AppCompatTextView>(AppR.id.conversation).onClick {
            val user = user ?: return@onClick
            Router.getInstance().openChat(user.uid, "", "user")
        }
        findViewById<AppCompatTextView>(AppR.id.av_call).onClick { AvCallDialog.show(supportFragmentManager, user ?: return@onClick, "user") }
        // A true tag means already subscribed, so the button opens the gift sheet. A false tag
        // sends a subscribe request with subscribe=true, and the button itself is not changed
        // here; updateSubscribeButton owns its state.
        findViewById<AppCompatTextView>(AppR.id.subscribe).onClick { v ->
            val subscribed = v.getTagCached<Boolean>() ?: return@onClick
            val user = user ?: return@onClick
            if (subscribed) {
                ChatGiftBottomSheetDialog.show(supportFragmentManager, user, "user")
            } else {
                val request = JsonEventRequest(requestTag, SubscribeUserEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SUBSCRIBE_USER)
                requestData.addQueryData("uid", user.uid)
                requestData.addQueryData("subscribe", true)
                request.enqueue()
            }
        }
        findViewById<SVGAImageView>(AppR.id.sollatix_svga).callback = SollatixAnimationHider(this)

        // Hands the whole user to MyMomentActivity through the "key_user" extra.
        findViewById<ConstraintLayout>(AppR.id.moment_overview_layout).onClick {
            val user = user ?: return@onClick
            val intent = Intent(this, MyMomentActivity::class.java)
            intent.putExtra("key_user", user)
            startActivity(intent)
        }

        findViewById<LinearLayout>(AppR.id.charming_layout).setOnClickListener { onCharmingLevelClick(it) }
        findViewById<LinearLayout>(AppR.id.generosity_layout).setOnClickListener { onGenerosityClick(it) }
        findViewById<SVGAImageView>(AppR.id.svga_animation_view).callback = GiftSvgaCallback(this)
        // This bar is made visible only by updateSubscribeButton, for visitors from live with no
        // subscription.
        findViewById<LinearLayout>(AppR.id.linSendGiftAddFriend).onClick {
                val user = user ?: return@onClick
                ChatGiftBottomSheetDialog.show(supportFragmentManager, user, "user")
            }
        // Bound before any request below is enqueued.
        AppEventBus.bindContainerAndHandler(this, UserEventHandler(this))

        // A non-blank "uid" extra takes priority for the home-page request; the serialized user is
        // still stored either way.
        val uid = intent.getStringExtra("uid")
        this.user = intent.getSerializableExtra("key_user") as? User

        // Privacy settings are fetched only when the passed user is the current user.
        if (user?.isSelf == true) {
            val request = JsonEventRequest(requestTag, UsetPrivacySettingEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.USER_PRIVACY_SETTING)
            request.enqueue()
        }
        // Example: no "uid" extra and a "key_user" that is null or isNobody means no request is
        // sent and the page closes.
        if (!uid.isNullOrBlank()) {
            val request = JsonEventRequest(requestTag, UserHomePageEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
            requestData.addQueryData("uid", uid)
            request.enqueue()
        } else {
            val user = user
            if (user != null && !user.isNobody) {
                val request = JsonEventRequest(requestTag, UserHomePageEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
                requestData.addQueryData("uid", user.uid)
                request.enqueue()
            } else {
                finish()
            }
        }
    }

    /**
     * Disposes the ticker and releases the shared player only if the loaded audio is this
     * profile's voice, then disposes the stored request subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        voiceTimerDisposable?.dispose()
        val data = findViewById<AppCompatTextView>(AppR.id.voice).getTagCached<VoiceModel>()
        if (data != null && VoicePlayer.instance.isLoaded(data.voiceUrl)) {
            VoicePlayer.instance.release()
        }
        disposeAll(*arrayOf(
                requestDisposable,
                refreshDisposable
        ))
        disposeAll(*arrayOf(
                officialAnnounceDisposable
        ))
    }

    /**
     * Every time the page leaves the screen, voice is paused and queued gifts are dropped, so
     * gifts received before stopping never animate later.
     */
    override fun onStop() {
        super.onStop()
        pauseVoice()
        clearAnimations()
    }

    /**
     * Two independent steps run on each scroll: the background alpha follows the scroll position,
     * and the icon set changes only on a crossing.
     */
    fun onScrollChanged(v: NestedScrollView, scrollY: Int) {
        // Toolbar background
        when {
            scrollY.toFloat() < scrollThreshold -> {
                // With a threshold of ≈ 440.8 and scrollY 220, progress ≈ 0.499, so alpha = (255 ×
                // 0.499).toInt() = 127, a half-transparent white.
                val progress = scrollY / scrollThreshold
                val color = Color.argb((255f * progress).toInt(), 255, 255, 255)
                findViewById<ConstraintLayout>(AppR.id.toolbar).setBackgroundColor(color)
                findViewById<View>(AppR.id.status_bar).setBackgroundColor(color)
            }
            // At or past the threshold the background is solid white.
            else -> {
                findViewById<ConstraintLayout>(AppR.id.toolbar).setBackgroundColor(getColorRes(R.color.cpColorWhite))
                findViewById<View>(AppR.id.status_bar).setBackgroundColor(getColorRes(R.color.cpColorWhite))
            }
        }

        // Toolbar title and icons
        when {
            // Scrolling back above the threshold restores the dark icons and transparent status
            // bar; the isToolbarDark check makes this run once per crossing.
            scrollY < scrollThreshold && isToolbarDark -> {
                findViewById<EmojiTextView>(AppR.id.toolbar_title).setTextColor(getColorRes(R.color.colorPrimary))
                findViewById<ImageButton>(AppR.id.toolbar_more).setImageResource(R.drawable.icon_toolbar_action_more_dark)
                findViewById<TextView>(AppR.id.toolbar_edit).setTextColor(getColorRes(R.color.colorPrimary))
                findViewById<ImageButton>(AppR.id.toolbar_back).setImageResource(R.drawable.icon_toolbar_action_back_dark)
                isToolbarDark = false
                StatusBarStyle.applyTransparent(this)
            }
            // Crossing the threshold downward switches to the colorOnPrimary title and light icons
            // and makes the status bar opaque.
            scrollY >= scrollThreshold && !isToolbarDark -> {
                findViewById<EmojiTextView>(AppR.id.toolbar_title).setTextColor(getColorRes(R.color.colorOnPrimary))
                findViewById<ImageButton>(AppR.id.toolbar_more).setImageResource(R.drawable.icon_toolbar_action_more)
                findViewById<TextView>(AppR.id.toolbar_edit).setTextColor(getColorRes(R.color.colorOnPrimary))
                findViewById<ImageButton>(AppR.id.toolbar_back).setImageResource(R.drawable.icon_toolbar_action_back_light)
                isToolbarDark = true
                StatusBarStyle.applyOpaque(this)
            }
        }
    }


    /**
     * Shows whole seconds left, read from the player rather than the tick count. Example: duration
     * 30000 ms and position 12500 ms give 17500 / 1000 = 17 through integer division.
     */
    fun updateVoiceCountdown(count: Long) {
        val voice = findViewById<AppCompatTextView>(AppR.id.voice)
        val player = VoicePlayer.instance
        val seconds = (player.mediaPlayer.duration - player.mediaPlayer.currentPosition) / 1000
        voice.text = getString(R.string.user_profile_voice_success, seconds.toString())
    }

    /**
     * The ticker stops first; the player pauses only when its current voice is this page's and it
     * is actually playing. The idle icon is restored in every case.
     */
    fun pauseVoice() {
        voiceTimerDisposable?.dispose()
        val data = findViewById<AppCompatTextView>(AppR.id.voice)?.getTagCached<VoiceModel>()
        if (data != null && VoicePlayer.instance.isCurrentVoice(data.voiceUrl)) {
            val player = VoicePlayer.instance
            val mediaPlayer = player.mediaPlayer
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                player.isPlaying = false
                mediaPlayer.pause()
            }
        }
        findViewById<AppCompatTextView>(AppR.id.voice)?.run {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_success, 0, 0, 0)
        }
    }

    /**
     * The interval starts with no delay, so the countdown text updates at once and then every
     * second; the previous ticker is disposed before the new one is stored.
     */
    fun updatePlayLayout() {
        findViewById<AppCompatTextView>(AppR.id.voice).run { setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_playing, 0, 0, 0) }
        voiceTimerDisposable?.dispose()
        voiceTimerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(ObservableTransformer<Long, Long> { applySchedulers(it) })
                .subscribe({ updateVoiceCountdown(it) }, { logError(it) })
    }

    fun logError(e: Throwable) { e.printStackTrace() }

    /**
     * Resets all gift playback state: the queue, the SVGA view (stopped using its own
     * clearsAfterStop setting), the pending asset load and the busy flag.
     */
    fun clearAnimations() {
        giftQueue.clear()

        findViewById<SVGAImageView>(AppR.id.svga_animation_view)?.visibility = View.GONE
        findViewById<SVGAImageView>(AppR.id.svga_animation_view)?.let { it.stopAnimation(it.clearsAfterStop) }

        this.giftAnimationDisposable?.dispose()
        isGiftAnimating = false

        findViewById<SimpleDraweeView>(AppR.id.animation_view)?.visibility = View.GONE
    }
    /**
     * The event is logged with an empty bundle only when a reporter exists, but commit is called
     * either way.
     */
    fun reportFamilyAvatarClick() {
        val bundle = Bundle()
        val analytics = EventTracker.getInstance().reporter
        if (analytics != null) {
            analytics.logEvent("family_gx_Avatar", bundle)
        }
        EventTracker.getInstance().commit()
    }
    /**
     * The drawable is built with a dynamic entity from the gift; supplication gifts are also
     * stored as the view's tag.
     */
    fun playGiftAnimation(normalGift: NormalGift, entity: SVGAVideoEntity) {
        findViewById<SVGAImageView>(AppR.id.svga_animation_view)?.visibility = View.VISIBLE
        findViewById<SVGAImageView>(AppR.id.svga_animation_view)?.setImageDrawable(SVGADrawable(entity, GiftSvgaManager.createDynamicEntity(normalGift)))
        findViewById<SVGAImageView>(AppR.id.svga_animation_view)?.startAnimation()
        if (normalGift.isSupplicationGift) {
            findViewById<SVGAImageView>(AppR.id.svga_animation_view).setViewTagSimple(normalGift)
        }
    }

    /**
     * Shows a toast with the gift's drawCoin count, then plays the entity without a dynamic
     * entity.
     */
    fun showDrawCoinAnimation(normalGift: NormalGift, entity: SVGAVideoEntity) {
        ToastUtil.getInstance().show("\u606d\u559c\u4f60\u83b7\u5f97 ${normalGift.drawCoin} \u91d1\u5e01\u5956\u52b1", true)
        findViewById<SVGAImageView>(AppR.id.svga_animation_view).visibility = View.VISIBLE
        findViewById<SVGAImageView>(AppR.id.svga_animation_view).setImageDrawable(SVGADrawable(entity))
        findViewById<SVGAImageView>(AppR.id.svga_animation_view).startAnimation()
    }

    /**
     * The Boolean tag set here is what the subscribe click and the more menu read. Exactly one of
     * the send-gift bar and the bottom bar is visible afterwards: the send-gift bar only for live
     * visitors who have not subscribed.
     */
    fun updateSubscribeButton(isSubscribed: Boolean) {
        findViewById<AppCompatTextView>(AppR.id.subscribe).isSelected = isSubscribed
        findViewById<AppCompatTextView>(AppR.id.subscribe).setText(if (isSubscribed) R.string.user_bottom_gift else R.string.user_bottom_subscribe)
        findViewById<AppCompatTextView>(AppR.id.subscribe).setViewTagSimple(isSubscribed)
        if (isFromLiveMale && !isSubscribed) {
            findViewById<LinearLayout>(AppR.id.linSendGiftAddFriend).visibility =  View.VISIBLE
            findViewById<ConstraintLayout>(AppR.id.bottom_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(AppR.id.linSendGiftAddFriend).visibility =  View.GONE
            findViewById<ConstraintLayout>(AppR.id.bottom_layout).visibility = View.VISIBLE
        }
    }
    fun updateGenerosity(iconLoadParam: IconLoadParam, num: Int) {
        IconLoader.load(findViewById<SimpleDraweeView>(AppR.id.generosity_icon), iconLoadParam)
        findViewById<TextView>(AppR.id.generosity_num).text = getStringRes(R.string.generosity_prefix, num)
    }

    fun updateCharmingLevel(iconLoadParam: IconLoadParam, num: Int) {
        findViewById<TextView>(AppR.id.charming_num).text = getStringRes(R.string.charming_prefix, num)
        IconLoader.load(findViewById<SimpleDraweeView>(AppR.id.charming_icon), iconLoadParam)
    }

    /**
     * The dialog's fields are assigned before show, under the fragment tag "UserChangeRingDialog".
     */
    fun showChangeRingDialog(icon: String, manAvatar: String, womanAvatar: String, ringName: String) {
        UserChangeRingDialog().run {
            this.iconOfficialRing = icon
            this.avatarUrlMan = manAvatar
            this.avatarUrlWoman = womanAvatar
            this.ringName = ringName
            this.show(supportFragmentManager, "UserChangeRingDialog")
        }
    }

    /**
     * When the current user is the receiver, the gift bill is acknowledged under a fresh tag. An
     * animation starts only if the manager has an SVGA for the gift key; any earlier asset load is
     * disposed, so only the latest gift plays when loads overlap.
     */
    fun onGiftSent(normalGift: NormalGift) {
        isGiftAnimating = true
        if (UserManager.instance.isSelf(normalGift.toUid)) {
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.RECEIVE_GIFT_BILL)
            requestData.addQueryData("billId", normalGift.billId)
            request.enqueue()
        }
        val giftKey = normalGift.giftKey
        if (GiftSvgaManager.instance.hasSvga(giftKey)) {
            disposeAll(*arrayOf(
                    giftAnimationDisposable
            ))
            giftAnimationDisposable = GiftSvgaManager.loadSvga(giftKey)
                    .compose(SingleTransformer<SVGAVideoEntity, SVGAVideoEntity> { applySchedulers(it) })
                    .subscribe({ playGiftAnimation(normalGift, it) }, { logLoadError(it) })
        }
    }

    /**
     * Replaces all feed items and redraws the whole list.
     */
    fun onFeedImagesLoaded(userHomePageEvent: UserHomePageEvent) {
        feedAdapter.setItems(userHomePageEvent.feedImages)
        feedAdapter.notifyDataSetChanged()
    }

    fun logSubscribeError(e: Throwable) {
        e.printStackTrace()
    }

    fun logLoadError(e: Throwable) {
        e.printStackTrace()
    }

    fun logAnnounceError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Charm and generosity values are updated even when the section is hidden.
     */
    fun applyCharmingGenerosity(event: UserHomePageEvent) {
        findViewById<ConstraintLayout>(AppR.id.generosity_and_charming_layout).visibility = if (event.hidingCharmingAndGenerosity) View.GONE else View.VISIBLE
        updateCharmingLevel(event.charmingIconLoadParam, event.charmingNum)
        updateGenerosity(event.generosityIconLoadParam, event.generosityNum)
    }

    fun setAlbumPage(page: Int) {
        findViewById<ViewPagerCompat>(AppR.id.album_view_pager).currentItem = page
    }

    /**
     * False when the pager is missing, auto scroll is off, or the pager has no attached pages.
     */
    fun canAutoScrollAlbum() = findViewById<ViewPagerCompat>(AppR.id.album_view_pager)?.let {
            autoScrollEnabled && it.childCount > 0
        } ?: false

    fun advanceAlbumPage() {
        val viewPager = findViewById<ViewPagerCompat>(AppR.id.album_view_pager) ?: return
        // Wraps to the first page after the last. With 3 album pages and currentItem 2 the next
        // page is 0, and it is set without smooth scrolling so it jumps instead of animating back.
        // The page count comes from the adapter; canAutoScrollAlbum checks that pages are attached.
        val nextPage = (viewPager.currentItem + 1) % (viewPager.adapter?.count ?: return)
        if (nextPage == 0) {
            viewPager.setCurrentItem(nextPage, false)
        } else {
            viewPager.currentItem = nextPage
        }
    }

    fun logStackTrace(e: Throwable) { e.printStackTrace() }

    fun restartPlayLayout() {
        updatePlayLayout()
    }

    /**
     * Sends the same home-page request as creation, keyed by the user field's uid; it does nothing
     * while user is null.
     */
    fun reloadUserHomePage() {
        val user = user ?: return
        val request = JsonEventRequest(requestTag, UserHomePageEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.USER_HOME_PAGE)
        requestData.addQueryData("uid", user.uid)
        request.enqueue()
    }

    /**
     * Three cases: if anything is playing, pause. If this URL is already loaded, resume and
     * restart the countdown, but only when the tagged voice is loaded too. Otherwise start playing
     * a non-empty URL with a VoiceIntroCallback. An empty URL that is not loaded does nothing.
     */
    fun toggleVoicePlayback(voiceModel: VoiceModel) {
        val isPlaying = VoicePlayer.instance.isPlaying
        when {
            isPlaying -> pauseVoice()
            !isPlaying && VoicePlayer.instance.isLoaded(voiceModel.voiceUrl) -> {
                val current = findViewById<AppCompatTextView>(AppR.id.voice).getTagCached<VoiceModel>()
                if (current != null && VoicePlayer.instance.isLoaded(current.voiceUrl)) {
                    VoicePlayer.instance.resume()
                    updatePlayLayout()
                }
            }
            voiceModel.voiceUrl.isNotEmpty() -> {
                VoicePlayer.instance.play(voiceModel.voiceUrl, VoiceIntroCallback(this))
            }
        }
    }

    fun resetAnimations() {
        clearAnimations()
    }

    /**
     * Shows and starts the announcement animation, then disposes whatever subscription
     * officialAnnounceDisposable holds.
     */
    fun showOfficialAnnounce(svga: SVGAVideoEntity) {
        val drawable = SVGADrawable(svga)
        findViewById<SVGAImageView>(AppR.id.ivOfficialAnnounce).visibility = View.VISIBLE
        findViewById<SVGAImageView>(AppR.id.ivOfficialAnnounce)?.setImageDrawable(drawable)
        findViewById<SVGAImageView>(AppR.id.ivOfficialAnnounce)?.startAnimation()
        officialAnnounceDisposable?.dispose()
    }


    //  View ------------------------------------------------------------------------------------------------

    fun onBackClick(v: View) { this.finish() }

    /**
     * The second openChat argument is the chat id that ChatIdentity derives from the uid.
     */
    fun onChatClick(v: View) {
        val user = this.user ?: return
        val signature = ChatIdentity
                .of(user.uid)
                .toChatId()
        Router.getInstance().openChat(user.uid, signature, "user")
    }

    /**
     * The parameter is the home-page event, not a User. The click is always reported first; the
     * current user gets the ring-change dialog filled from the event's ring picture, both avatars
     * and ring name, while others are routed to the event's router target.
     */
    fun onRingClick(user: UserHomePageEvent, v: View) {
        reportFamilyAvatarClick()
        val oneselfUser = this.user
        if(oneselfUser?.isSelf == true){
            val icon = user.officialRingPic
            val manAvatar = user.manUser.avatar
            val womanAvatar = user.womanUser.avatar
            val ringName = user.ringName
            showChangeRingDialog(icon, manAvatar, womanAvatar, ringName)
        }else{
            Router.getInstance().open(this, user.router)
        }

    }
    fun onRingInfoClick(user: UserHomePageEvent, v: View) {
        onRingClick(user, v)
    }

    /**
     * Needs a UserHomePageEvent tag on the clicked view; it returns when that tag or the user's
     * isSelf is null and opens the level page only for the current user.
     */
    fun onCharmingLevelClick(v: View) {
        val user = v.getTagCached<UserHomePageEvent>() ?: return
        val isSelf = user.user?.isSelf ?: return
        if (isSelf) {
            Router.getInstance().openActivityClass(this, MyCharmingLevelActivity::class.java)
        }
    }

    /**
     * Same tag and isSelf checks as onCharmingLevelClick, opening the generosity level page
     * instead.
     */
    fun onGenerosityClick(v: View) {
        val user = v.getTagCached<UserHomePageEvent>() ?: return
        val isSelf = user.user?.isSelf ?: return
        if (isSelf) {
            Router.getInstance().openActivityClass(this, MyGenerosityLevelActivity::class.java)
        }
    }

    /**
     * Queries the room status for the event's uid with the source "user_profile" under a fresh
     * tag, passing a Runnable that shows a toast.
     */
    fun onLantaRenClick(event: UserHomePageEvent, v: View) {
        RoomData.getUserLantaRenStatus(Any(), event.user.uid, "user_profile", Runnable {
            ToastUtil.getInstance().show("\u623f\u95f4\u6682\u65f6\u65e0\u6cd5\u8fdb\u5165\u54e6\uff5e", true)
        })
    }

    fun onSelfLantaRenClick(event: UserHomePageEvent, v: View) {
        // Same as onLantaRenClick except the source is "personal_homepage".
        RoomData.getUserLantaRenStatus(Any(), event.user.uid, "personal_homepage", Runnable {
            ToastUtil.getInstance().show("\u623f\u95f4\u6682\u65f6\u65e0\u6cd5\u8fdb\u5165\u54e6\uff5e", true)
        })
    }

    /**
     * Opens the family page by its chatId with the source "profile".
     */
    fun onFamilyClick(familyInfo: Family, v: View) {
        Router.getInstance().openFamilyProfile(this, familyInfo.chatId, "profile")
    }

    /**
     * Applies with the profile owner's uid and the family id under the page's shared request tag.
     */
    fun onFamilyApplyClick(event: UserHomePageEvent, familyInfo: Family, v: View) {
        FamilyData.applyJoinFamily(requestTag, event.user.uid, familyInfo.id)
    }

    /**
     * Opens human verification with the source "personal_homepage"; the icon click below does the
     * same.
     */
    fun onSelfEntryClick(v: View) {
        Router.getInstance().openVerifyHuman(this, "personal_homepage")
    }

    fun onSelfEntryIconClick(v: View) {
        onSelfEntryClick(v)
    }


    // The page's handlers read these under their own names.
    var isAutoScrollEnabled: Boolean
        get() = autoScrollEnabled
        /**
         * A property named isAutoScrollEnabled gets the JVM setter setAutoScrollEnabled, which
         * autoScrollEnabled already generates, so this setter needs its own JVM name to avoid the
         * clash.
         */
        @JvmName("updateAutoScrollEnabled") set(value) { autoScrollEnabled = value }
    val tagAdapter get() = adapter
    val mAnimationQueue get() = giftQueue

    companion object {
        // The helpers and handlers of this page reach it through these.
        fun setAlbumPage(activity: UserActivity, page: Int) = activity.setAlbumPage(page)

        /**
         * The tick argument is accepted but not forwarded; the same applies to advanceAlbumPage
         * below.
         */
        fun canAutoScrollAlbum(activity: UserActivity, tick: Long) = activity.canAutoScrollAlbum()

        fun advanceAlbumPage(activity: UserActivity, tick: Long) = activity.advanceAlbumPage()

        fun errorHandler(e: Throwable) = e.printStackTrace()

        fun assetErrorHandler(e: Throwable) = e.printStackTrace()

        fun onFeedImagesLoaded(activity: UserActivity, event: UserHomePageEvent) = activity.onFeedImagesLoaded(event)

        fun applyCharmingGenerosity(activity: UserActivity, event: UserHomePageEvent) = activity.applyCharmingGenerosity(event)

        fun onChatClick(activity: UserActivity, v: View) = activity.onChatClick(v)

        fun showOfficialAnnounce(activity: UserActivity, svga: SVGAVideoEntity) = activity.showOfficialAnnounce(svga)

        fun onRingInfoClick(activity: UserActivity, event: UserHomePageEvent, v: View) = activity.onRingInfoClick(event, v)

        fun onRingClick(activity: UserActivity, event: UserHomePageEvent, v: View) = activity.onRingClick(event, v)

        fun reloadUserHomePage(activity: UserActivity) = activity.reloadUserHomePage()

        fun toggleVoicePlayback(activity: UserActivity, voiceModel: VoiceModel) = activity.toggleVoicePlayback(voiceModel)

        fun resetAnimations(activity: UserActivity) = activity.resetAnimations()

        /**
         * Takes the gift before the activity, unlike the other wrappers, and plays the draw-coin
         * animation.
         */
        fun showGiftCoinAnimation(gift: NormalGift, activity: UserActivity, entity: SVGAVideoEntity) = activity.showDrawCoinAnimation(gift, entity)

        fun restartPlayLayout(activity: UserActivity) = activity.restartPlayLayout()
    }
}
