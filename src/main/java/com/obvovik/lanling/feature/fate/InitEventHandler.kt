/*
 * Subscribes on the main thread to bus events that drive the main fate screen, and each handler
 * reads or writes state kept on the shared MainFateWrapperController: its fragment, view binding,
 * request tag, timers, disposables and flags. Results of requests carry a tag and are dropped
 * unless it matches controller.requestTag, so only this screen's own requests act here. Entry
 * checks run in two steps: a continue-match event fires checkEntryStatus under the tag, and the
 * returned status event logs analytics and then shows a toast or dialog or opens the waiting
 * screen. The last EntrySettingEvent is stored on the controller and replayed through
 * handleEntrySetting whenever the award state changes. Several handlers look up views with
 * non-null assertions, so they expect the fragment's view to exist when the event arrives.
 */
package com.obvovik.lanling.feature.fate

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.RenderMode
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mmkv.MMKV
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.board.MainFateWeekStarBoardTop3Event
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.congruencefate.CongruenceFateNumEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.event.main.FateNearbyRequestPermisionEvent
import com.obvovik.lanling.event.main.ShowFamilyRedNumEvent
import com.obvovik.lanling.event.mine.FemaleSysHighQualityEvent
import com.obvovik.lanling.event.mine.FemaleSysPanelInfoEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.newuser.GiveUpWithDrawEvent
import com.obvovik.lanling.event.newuser.NewUserGuideDialogEvent
import com.obvovik.lanling.event.ontv.OnTVHeaderInsertEvent
import com.obvovik.lanling.event.ontv.TVListEvent
import com.obvovik.lanling.event.user.BuoyListFloatingViewEvent
import com.obvovik.lanling.event.user.NewUserRewardEvent
import com.obvovik.lanling.event.user.RefreshNewUserRewardEvent
import com.obvovik.lanling.event.rallalia.RallaLiaCheckEntryStatusEvent
import com.obvovik.lanling.event.rallalia.RallaLiaContinueMatchEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenCheckEntryStatusEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenContinueMatchEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.ShowOrHideAwardEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WechatWithdrawDialogEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WithDrawSuccessRobotReplyEvent
import com.obvovik.lanling.feature.newuser.NewUserRedEnvelopeDialog
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.flipper.ViewFlipper2
import com.obvovik.lib_av.AudioStateManager
import app.util.CommonUtils
import app.init2.GiftAnimManager
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.newuser.dialog.NewUserKnowUsDialog
import app.fate.main.FateNormalDialog
import app.room.effect.SvgaHelper
import app.lorsafen.request.LorsaFenRequests
import app.rallalia.request.RallaLiaRequests
import app.common.flags.GlobalFlags
import app.alvorix.guide.AlvoRixWithdrawGuideDialog
import e.i0.app.config.ApiUrls
import app.storage.MmkvStore
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import lib.core.base.runtime.log.LogEvent
import display.AnalyticsManager
import app.permission.PermissionUtils.NetworkChecker
import app.av.agora.AgoraHub
import app.dialog.fullscreen.ViewActionDialogFragment
import app.videocall.dialog.TimeLimitDialog
import app.sollatix.launcher.SollatixDialogLauncher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Keeps no state of its own; every value it reads or changes lives on the controller, so the
 * controller may also change these values between events.
 */
class InitEventHandler(private val controller: MainFateWrapperController) :
    SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FateNearbyRequestPermisionEvent) {
        // Whether location services are on picks the path: when on, the permission flow runs; when
        // off, the system location settings screen opens instead.
        val isGpsOn: Boolean
        // LocationManager.isLocationEnabled exists only from API 28; older versions read the
        // LOCATION_MODE secure setting and compare it with LOCATION_MODE_OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager =
                CommonUtils.getAppContext()
                    .getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // A null LocationManager counts as location off, which sends the user to the settings
            // screen.
            isGpsOn = locationManager?.isLocationEnabled == true
        } else {
            // Any failure while reading the secure setting also counts as location off rather than
            // ending the handler.
            isGpsOn = try {
                Settings.Secure.getInt(
                    CommonUtils.getAppContext().contentResolver,
                    Settings.Secure.LOCATION_MODE
                ) != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (e1: Throwable) {
                }

                false
            }
        }
        if (isGpsOn) {
            // Android returns true here only when the user denied the permission before without
            // choosing not to be asked again. It returns false both before the first request and
            // after a permanent denial.
            val shouldShowRationale: Boolean =
                controller.fragment.shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            // With a rationale the controller asks for location again. Otherwise a dialog bound by
            // PermissionSettingDialogBinder is shown instead of a request.
            if (shouldShowRationale) {
                controller.requestLocation()
            } else {
                // When the fragment has no host activity, activity is null and no dialog is shown.
                controller.fragment.activity?.let { host ->
                    val fragmentDialog = ViewActionDialogFragment()
                    // The binder is registered before show(), so it runs once the dialog's view
                    // has been created rather than against a view that does not yet exist.
                    fragmentDialog.runWhenViewReady(
                        PermissionSettingDialogBinder(
                            fragmentDialog,
                            controller
                        )
                    )
                    fragmentDialog.show(host.supportFragmentManager, null)
                }
            }
        } else {
            val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Request code 1 identifies the location settings screen when its result reaches the
            // fragment.
            controller.fragment.startActivityForResult(locationIntent, 1, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFateWeekStarBoardTop3Event) {
        val userList = event.userList
        val top3AvatarWrapperLayout =
            controller.fragment.view?.findViewById<FrameLayout>(id.top3_avatar_wrapper_layout)
        // The whole podium is hidden unless at least three users arrive, yet avatars for the users
        // present are still loaded. For example, with two users the layout is GONE while top1 and
        // top2 get images. Users past index 2 are ignored by the when below.
        top3AvatarWrapperLayout!!.visibility =
            if (userList.size < 3) View.GONE else View.VISIBLE
        for ((i, user) in userList.withIndex()) {
            when (i) {
                0 -> {
                    controller.loadAvatar(
                        controller.fragment.view?.findViewById(id.top1_avatar)!!,
                        user
                    )
                }
                1 -> {
                    controller.loadAvatar(
                        controller.fragment.view?.findViewById(id.top2_avatar)!!,
                        user
                    )
                }
                2 -> {
                    controller.loadAvatar(
                        controller.fragment.view?.findViewById(id.top3_avatar)!!,
                        user
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        // Address results for other screens' requests share the bus, so they are dropped before
        // the region is saved.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        UserInfoData.setRegion(
            controller.requestTag,
            event.province,
            event.city,
            event.county
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent) {
        // A failed result changes nothing: no dialog and no animation, and the current animation
        // subscription is kept.
        if (event.isFailed) {
            return
        }
        // The verify and voice dialog is launched with the "fate_list_sollatix" source whether or
        // not a gift animation follows.
        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.launch(
                "fate_list_sollatix",
                true
            )
        }
        // Any earlier gift SVGA load is disposed first, so a late result from an old event cannot
        // play over the new one.
        controller.unusedDisposable?.dispose()
        val giftKey = event.giftKey
        val giftSvgaImageView =
            controller.fragment.view?.findViewById<View>(id.sollatix_svga) as SVGAImageView?
        val previousDisposable = controller.unusedDisposable
        // Stays null when the event has no gift key or the sollatix_svga view is missing, so
        // nothing loads and nothing is left to dispose. Load errors go to SvgaHelper.logError
        // instead of reaching the bus.
        controller.unusedDisposable =
            if (giftKey == null || giftSvgaImageView == null) null else GiftAnimManager.loadSvga(
                giftKey
            ).compose { CommonUtils.applySchedulers(it) }.subscribe(
                { s: SVGAVideoEntity ->
                    SvgaHelper.showSvga(
                        giftSvgaImageView,
                        previousDisposable,
                        s
                    )
                },
                { throwable: Throwable -> SvgaHelper.logError(throwable) }) //礼物动画
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TVListEvent) {
        val flipperAdapter = controller.flipperAdapter
        val tvList = event.tvList
        // The list is replaced, not merged: the old items are cleared and the new list is added in
        // order before one full data-changed notice.
        flipperAdapter.items.clear()
        flipperAdapter.items.addAll(tvList)
        flipperAdapter.dataObservable.onDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTVHeaderInsertEvent) {
        val flipperAdapter = controller.flipperAdapter
        val flipper = controller.fragment.view?.findViewById<ViewFlipper2>(id.flipper)
        val displayedChild = flipper!!.displayedChild
        val tvFlipItem = event.tvFlipItem
        var index = displayedChild
        // Clamps the insert position to the list size, so add() never gets an index past the end.
        // For example, displayedChild 5 with 3 items inserts at 3, which appends the item. An
        // index equal to the size is valid and is left as is.
        if (index > flipperAdapter.items.size) {
            index = flipperAdapter.items.size
        }
        flipperAdapter.items.add(index, tvFlipItem)
        // Notifies a single insertion at that index so the flipper can add one view instead of
        // rebuilding every item.
        flipperAdapter.dataObservable.onItemInserted(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EntrySettingEvent) {
        // Stored so that the award events handled further down can call handleEntrySetting again
        // with the latest settings.
        controller.entrySetting = event

        // Remote switch, on by default. When it is off, the voice and video match indicators below
        // stay hidden whatever their tips say.
        val reUseOneToOneTag =
            RemoteConfigClient.getInstance().config.json.optBoolean("tempMainFateEnterTagSwitch", true)
        // With no user store the video chat flag is simply not saved.
        val userKv: MMKV? = MmkvStore.getUserKv()
        userKv?.putBoolean("key_show_one_to_one_video_chat", event.rallaLiaEntry.visible) //保存视频聊天状态

        val binding = controller.viewBinding
        val view = controller.fragment.view
        // Some entries are reached both through the binding and through findViewById, and both get
        // the same visibility.
        binding?.familyEnter?.visibility = if (event.familyEntry.visible) View.VISIBLE else View.GONE
        binding?.chatroomEnter?.visibility = if (event.chatroomEntry.visible) View.VISIBLE else View.GONE
        view?.findViewById<ConstraintLayout>(id.voice_match_enter)!!.visibility =
            if (event.lorsaFenEntry.visible) View.VISIBLE else View.GONE
        view?.findViewById<ConstraintLayout>(id.video_match_enter)!!.visibility =
            if (event.rallaLiaEntry.visible) View.VISIBLE else View.GONE
        view?.findViewById<ConstraintLayout>(id.av_room_enter)!!.visibility =
            if (event.roomEntry.visible) View.VISIBLE else View.GONE
        view?.findViewById<ConstraintLayout>(id.layout_live)!!.visibility =
            if (event.liveRoomEntry.visible) View.VISIBLE else View.GONE

        if (binding != null) {
            binding.chatroomEnter.setVisibility(if (event.chatroomEntry.visible) View.VISIBLE else View.GONE)
            // Each indicator badge shows only when its tip has text; visible depends on the entry,
            // not the tip.
            binding.chatroomIndicator.setVisibility(if (!event.chatroomEntry.tip.isBlank()) View.VISIBLE else View.GONE)

            binding.lorsaFenEnter.visibility = if (event.lorsaFenEntry.visible) View.VISIBLE else View.GONE
            binding.rallaLiaEnter.visibility = if (event.rallaLiaEntry.visible) View.VISIBLE else View.GONE
            binding.liveEnter.visibility = if (event.liveRoomEntry.visible) View.VISIBLE else View.GONE
            binding.familyEnter.visibility = if (event.familyEntry.visible) View.VISIBLE else View.GONE
            binding.familyIndicator.visibility = if (!event.familyEntry.tip.isBlank()) View.VISIBLE else View.GONE
            binding.avRoomEnter.visibility = if (event.roomEntry.visible) View.VISIBLE else View.GONE
            binding.avRoomIndicator.visibility = if (!event.roomEntry.tip.isBlank()) View.VISIBLE else View.GONE
            binding.congruenceFateEnter.visibility =
                if (event.congruenceFateEntry.visible) View.VISIBLE else View.GONE
            binding.congruenceFateIndicator.visibility =
                if (!event.congruenceFateEntry.tip.isBlank()) View.VISIBLE else View.GONE
            binding.congruenceFateIndicator.text = event.congruenceFateEntry.tip
            binding.congruenceFateIndicator.isEnabled = event.congruenceFateEntry.available
        }


        // Runs after the binding block, so a playing room animation overrides it and hides
        // avRoomIndicator even when the room tip is not blank.
        if (event.roomEntry.showAnimation) {
            binding?.avRoomAnim?.visibility = View.VISIBLE
            binding?.avRoomIndicator?.visibility = View.GONE
            binding?.avRoomAnim?.playAnimation()
        } else {
            binding?.avRoomAnim?.visibility = View.GONE
        }
        // While the live animation shows, liveIndicator keeps whatever visibility it had. Only
        // without the animation does the tip decide it.
        if (event.liveRoomEntry.showAnimation) {
            binding?.liveRoomAnim?.visibility = View.VISIBLE
        } else {
            binding?.liveRoomAnim?.visibility = View.GONE
            if (!event.liveRoomEntry.tip.isBlank()) {
                binding?.liveIndicator?.visibility = View.VISIBLE
            } else {
                binding?.liveIndicator?.visibility = View.GONE
            }

        }

        // Invite friend is shown or hidden through CommonUtils. Its indicator text is set only
        // when the tip is non-blank, so a blank tip leaves the old text on a hidden view.
        if (event.inviteFriend.visible) {
            binding?.inviteFriendLayout?.let { CommonUtils.showView(it) }
            if (!event.inviteFriend.tip.isBlank()) {
                binding?.inviteFriendIndicator?.let { CommonUtils.showView(it) }
                binding?.inviteFriendIndicator?.setText(event.inviteFriend.tip)
            } else {
                binding?.inviteFriendIndicator?.let { CommonUtils.hideView(it) }
            }
        } else {
            binding?.inviteFriendLayout?.let { CommonUtils.hideView(it) }
        }

        // Only the remote switch and a non-blank tip together make the voice indicator visible.
        view?.findViewById<TextView>(id.voice_match_indicator)!!.visibility =
            if (reUseOneToOneTag) {
                if (!event.lorsaFenEntry.tip.isBlank()) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        view?.findViewById<TextView>(id.video_match_indicator)!!.visibility =
            if (reUseOneToOneTag) {
                if (!event.rallaLiaEntry.tip.isBlank()) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }


        binding?.familyIndicator?.isEnabled = event.familyEntry.available
        binding?.familyIndicator?.setText(event.familyEntry.tip)
        // bindEntry receives the whole entry object, while the chat room gets only its animation
        // flag through bindEntryAnimation.
        CommonUtils.bindEntry(binding?.familyEnter, event.familyEntry)

        binding?.chatroomIndicator?.isEnabled = event.chatroomEntry.available
        binding?.chatroomIndicator?.setText(event.chatroomEntry.tip)
        CommonUtils.bindEntryAnimation(binding?.chatroomEnter, event.chatroomEntry.showAnimation)

        binding?.avRoomIndicator?.isEnabled = event.roomEntry.available
        binding?.avRoomIndicator?.setText(event.roomEntry.tip)
        CommonUtils.bindEntry(binding?.avRoomEnter, event.roomEntry)

        // The entry Lottie view is switched to hardware rendering each time settings arrive.
        binding?.entryLottie?.setRenderMode(RenderMode.HARDWARE)
        binding?.liveIndicator?.isEnabled = event.liveRoomEntry.available
        binding?.liveIndicator?.setText(event.liveRoomEntry.tip)

        view?.findViewById<TextView>(id.voice_match_indicator)!!.isEnabled =
            event.lorsaFenEntry.available
        view?.findViewById<TextView>(id.voice_match_indicator)!!.setText(event.lorsaFenEntry.tip)
        CommonUtils.bindEntry(view?.findViewById(id.voice_match_enter), event.lorsaFenEntry)

        view?.findViewById<TextView>(id.video_match_indicator)!!.isEnabled =
            event.rallaLiaEntry.available
        view?.findViewById<TextView>(id.video_match_indicator)!!.setText(event.rallaLiaEntry.tip)
        CommonUtils.bindEntry(view?.findViewById(id.video_match_enter), event.rallaLiaEntry)

        val countDown = event.rallaLiaEntry.countDown
        // A countdown that has not expired starts a tick every 10 seconds, and the first tick
        // fires at once. The old timer is disposed first so only one runs per entry. An expired
        // countdown leaves any running timer untouched.
        if (!countDown.isExpired) {
            controller.entrySettingTimer?.dispose()
            // Ticks are moved to the main thread because the tick callback works on the screen's
            // views. aLong counts ticks from 0.
            controller.entrySettingTimer = Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong -> controller.onRallaLiaCountDownTick(countDown, aLong) }
        }
        val lorsaFenCountDown = event.lorsaFenEntry.countDown
        if (!lorsaFenCountDown.isExpired) {
            controller.lorsaFenTimer?.dispose()
            controller.lorsaFenTimer = Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong -> controller.onLorsaFenCountDownTick(lorsaFenCountDown, aLong) }
        }

        view?.findViewById<TextView>(id.title)!!.setText(event.mainTitle)
        view?.findViewById<TextView>(id.subtitle)!!.setText(event.subTitle)
        // Asks for the family red badge only when the user has not joined a family.
        ShowFamilyRedNumEvent(!event.joinedFamily).post()
        val buoyList = event.buoyList
        controller.showBuoyBanner(buoyList)
        // listType "nearby" selects pager page 0 and "promotion" page 1; any other value keeps the
        // current page.
        if (event.listType == "nearby") {
            binding?.viewPager?.setCurrentItem(0)
        } else if (event.listType == "promotion") {
            binding?.viewPager?.setCurrentItem(1)
        }
        controller.handleEntrySetting(event)
        // The unavailable-live toast appears only while isRunning is true, and isRunning is then
        // cleared. It therefore shows at most once until the controller sets the flag again.
        if (controller.fragment.activity != null) {
            val liveRoomEntry = event.liveRoomEntry
            if (liveRoomEntry.available && controller.isRunning) {
            } else if (!liveRoomEntry.available && controller.isRunning) {
                ToastHelper.getInstance().showToast(event.liveRoomEntry.dialogMessage, true)
            }
        }
        controller.isRunning = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuoyListFloatingViewEvent) {
        controller.showBuoyBanner(event.buoyList)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LorsaFenCheckEntryStatusEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // Read once and used both for the analytics is_calling value and for the branch below.
        val nowCalling = AudioStateManager.isAudioSingleOngoing()

        //上报语音匹配入口点击事件
        val orderType = "match"
        // A free first use reports mode "first_free"; any other reports "pay".
        val payType = if (event.entry.free) "first_free" else "pay"
        val open = event.entry.available
        val openStatus = if ((open)) "open" else "close"
        val from = event.from

        val analytics = AnalyticsManager.getInstance()
        val bundle = Bundle()
        bundle.putString("from", from)
        bundle.putString("open_status", openStatus)
        bundle.putBoolean("is_calling", nowCalling)
        bundle.putString("mode", payType)
        bundle.putString("order_type", orderType)
        val tracker = analytics.tracker
        // Without a tracker the click event is not logged, but postLaunchEvent still runs.
        if (tracker != null) {
            tracker.logEvent("voice_match_click", bundle)
        }
        analytics.postLaunchEvent()

        // Checked in this order: an ongoing call wins and shows the busy toast, then an
        // unavailable entry shows the time limit dialog, and only then does the waiting screen
        // open with source "home".
        if (nowCalling) {
            val entry = event.entry
            val logEvent = LogEvent("lorsaFenCallBusy")
            // The ids of calls in progress are logged with availability under "lorsaFenCallBusy"
            // before the toast.
            val callingId = AgoraHub.callManager.callingIds.toTypedArray()
            logEvent.putArray("callingId", callingId)
            logEvent.put("available", entry.available)
            AppLogClient.getInstance().addLog(logEvent)
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
        } else if (!event.entry.available) {
            TimeLimitDialog.showDialog(event.entry.dialogMessage)
        } else {
            (Router.getInstance().openLorsaFenWaiting(controller.fragment.activity, "home", payType, "match"))
        }
    }

    /**
     * 视频匹配交友入口检查结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaCheckEntryStatusEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        val open = event.entry.available
        val openStatus = if ((open)) "open" else "close"
        val payType = if (event.entry.free) "first_free" else "pay"
        val orderType = "match"
        val from = event.from
        val nowCalling = AudioStateManager.isAudioSingleOngoing()
        // Records the same five parameters as the voice handler, but through the CommonUtils
        // bundle wrapper under "video_match_click".
        val clickEvent = CommonUtils.createBundleWrapper("video_match_click")
        CommonUtils.putStringParam(clickEvent, "from", from)
        CommonUtils.putStringParam(clickEvent, "open_status", openStatus)
        CommonUtils.putBooleanParam(clickEvent, "is_calling", nowCalling)
        CommonUtils.putStringParam(clickEvent, "mode", payType)
        CommonUtils.putStringParam(clickEvent, "order_type", orderType)
        CommonUtils.logBundleWrapper(clickEvent)
        // Here availability is checked before call state, the reverse of the voice handler, so an
        // unavailable entry shows its dialog even during a call.
        if (!event.entry.available) {
            TimeLimitDialog.showDialog(event.entry.dialogMessage)
            return
        }
        // Call state is read again here rather than reusing nowCalling, so the logged value and
        // the busy decision come from separate reads.
        if (AudioStateManager.isAudioSingleOngoing()) {
            val entry = event.entry
            val logEvent = LogEvent("rallaLiaCallBusy")
            val callingId = AgoraHub.callManager.callingIds.toTypedArray()
            logEvent.putArray("callingId", callingId)
            logEvent.put("available", entry.available)
            AppLogClient.getInstance().addLog(logEvent)
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            return
        }

        Router.getInstance().openRallaLiaWaiting(controller.fragment.activity, "home", payType, "match")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LorsaFenContinueMatchEvent) {
        // The result returns as LorsaFenCheckEntryStatusEvent under this tag, handled above,
        // with from set to "voice_match".
        LorsaFenRequests.checkEntryStatus(controller.requestTag, "voice_match")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaContinueMatchEvent) {
        // The result returns as RallaLiaCheckEntryStatusEvent under this tag, with from set to
        // "video_match".
        RallaLiaRequests.checkEntryStatus(controller.requestTag, "video_match")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserRewardEvent) {
        val binding = controller.viewBinding

        // A failed result and a disabled icon both hide the icon. Only an enabled result shows it,
        // with a listener that holds this event and the controller.
        if (event.isFailed) {
            binding?.newUserRewardIcon?.visibility = View.GONE
            return
        }
        if (!event.showIconEnable) {
            binding?.newUserRewardIcon?.visibility = View.GONE
        } else {
            binding?.newUserRewardIcon?.visibility = View.VISIBLE
            binding?.newUserRewardIcon?.setOnClickListener(NewUserRewardClickListener(event, controller))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshNewUserRewardEvent) {
        // Only starts the reward request; the icon changes when a later reward event is handled.
        controller.requestNewUserReward()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CongruenceFateNumEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // When matching is allowed the congruence fate screen opens. Otherwise the server's toast
        // text is shown in a centered dialog on the child fragment manager, with an empty first
        // button and a "know" button.
        if (event.canMatch) {
            Router.getInstance().openCongruenceFate(controller.fragment.activity)
        } else {
            val toast: String = event.toast
            val fragmentManager = controller.fragment.childFragmentManager
            val title = CommonUtils.getStringRes(R.string.congruence_fate)
            LanLingNormalDialog.showByText(
                fragmentManager, title, toast,
                "", CommonUtils.getStringRes(R.string.know),
                FateNormalDialog(), Gravity.CENTER
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpWithDrawEvent) {
        val binding = controller.viewBinding
        // Hides the withdraw layout without changing any flag, so a later award event can decide
        // again.
        binding?.withdrawLayout?.setVisibility(View.GONE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserGuideDialogEvent) {
        val openVip = controller.unusedFlag

        // Once unusedFlag is set, every later guide event shows only the red envelope dialog and
        // returns.
        if (openVip) {
            NewUserRedEnvelopeDialog.show(true)
            return
        }

        // With the global flag on and the event not coming from the know-us dialog itself, the
        // know-us dialog is shown. It needs no earlier showing, a network connection and an
        // activity that is neither finishing nor destroyed.
        if (GlobalFlags.enabled && !event.isFromKnowUs) {
            if (NewUserKnowUsDialog.isShown || !NetworkChecker.instance.isConnected()) {
            } else {
                ActivityHolder.getInstance().getActivity()?.let { activity ->
                    if (activity.isFinishing || activity.isDestroyed) {
                    } else {
                        // The static flag is set before show(), so a second event arriving during
                        // the showing does not open another copy.
                        NewUserKnowUsDialog.isShown = true
                        NewUserKnowUsDialog().show(
                            activity.supportFragmentManager,
                            NewUserKnowUsDialog.Companion::class.java.simpleName
                        )
                    }
                }
            }
        } else {
            // Types 2 and 3 pass their number to the reward route. Type 1 opens the withdraw guide
            // only when online and the activity is alive. Anything else, including a type that
            // does not parse and gives null, shows the red envelope dialog.
            val userVipType = UserExtra.getInstance().vipType.toIntOrNull()
            when (userVipType) {
                1 -> {
                    if (NetworkChecker.instance.isConnected()) {
                        ActivityHolder.getInstance().getActivity()?.let { activity ->
                            if (activity.isFinishing || activity.isDestroyed) {
                            } else {
                                val dialog = AlvoRixWithdrawGuideDialog().apply {
                                    arguments = Bundle()
                                }
                                dialog.show(
                                    activity.supportFragmentManager,
                                    AlvoRixWithdrawGuideDialog.Companion::class.java.simpleName
                                )
                            }
                        }
                    }
                }
                2 -> Router.getInstance()
                    .toNewUserReward(controller.fragment.context, 2)
                3 -> Router.getInstance()
                    .toNewUserReward(controller.fragment.context, 3)
                else -> NewUserRedEnvelopeDialog.show(true)
            }
            // Set only on this path, so the next guide event goes straight to the red envelope
            // branch.
            controller.unusedFlag = true
            val vipType = UserExtra.getInstance().vipType.toIntOrNull()
            // Sticky, so a subscriber registered later still gets the last award state. For
            // example, vipType 4 shows the red envelope dialog above and also posts showAward
            // true.
            ShowOrHideAwardEvent(vipType == 3 || vipType == 4, false, 2).postSticky()
        }
    }

    /**
     * Sticky delivery lets this handler get the last posted award state on registration, even if
     * it was posted before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ShowOrHideAwardEvent) {
        val binding = controller.viewBinding
        binding?.awardAnim?.let { CommonUtils.setViewGoneOrVisible(it, event.showAward) }
        // entryLoaded follows showAward. When it is true the withdraw layout is hidden, and the
        // stored entry settings are applied again with the new flag.
        controller.entryLoaded = event.showAward
        if (controller.entryLoaded) {
            binding?.withdrawLayout?.let { CommonUtils.hideView(it) }
        }
        controller.entrySetting?.let { controller.handleEntrySetting(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithDrawSuccessRobotReplyEvent) {
        val binding = controller.viewBinding
        // Clears the award state the same way a false showAward does, but without touching the
        // withdraw layout.
        binding?.awardAnim?.let { CommonUtils.hideView(it) }
        controller.entryLoaded = false
        controller.entrySetting?.let { controller.handleEntrySetting(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawDialogEvent) {
        WechatRewardWithdrawalDialog.launch("2", "normal")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FemaleSysHighQualityEvent) {
        // Wraps the pushed JSON in a panel info event under this screen's tag, so it is handled
        // the same way as fetched panel info without going through the bus.
        val femaleSysPanelInfoEvent = FemaleSysPanelInfoEvent(
            controller.requestTag,
            event.jsonData
        )
        controller.handleFemalePanelView(femaleSysPanelInfoEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FemaleSysPanelInfoEvent) {
        // Panel info for other request tags is ignored; the request made below posts results under
        // this screen's tag.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        controller.handleFemalePanelView(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeDialogListEvent) {
        // A "goddess_mission_high_quality" entry fetches panel info. Its result is built as a
        // FemaleSysPanelInfoEvent under this screen's tag, which the handler above accepts.
        if (event.listDialog.contains("goddess_mission_high_quality")) {
            val requestTag = controller.requestTag
            val request = JsonEventRequest(requestTag, FemaleSysPanelInfoEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.FEMALE_SYS_PANEL_INFO_URL)
            request.enqueue()
        }

        val hasGoddessWithdrawDialog =
            event.listDialog.find { it == "goddess_mission" }

        val binding = controller.viewBinding
        // With no "goddess_mission" entry the guide is hidden. With one, it is shown and made
        // clickable only when the "girl_withdraw_guide" preference is true; otherwise its
        // visibility is left unchanged.
        if (hasGoddessWithdrawDialog == null) {
            binding?.goddessWithdrawGuide?.setVisibility(View.GONE)
        } else {
            val needShowWithdrawGuide =
                CommonUtils.getBasicPreferences().getBoolean("girl_withdraw_guide", false)
            if (needShowWithdrawGuide) {
                binding?.goddessWithdrawGuide?.setVisibility(View.VISIBLE)
                binding?.goddessWithdrawGuide?.let {
                    CommonUtils.setOnClickListener(
                        it,
                        GoddessWithdrawGuideClickListener(controller)
                    )
                }
            }
        }
    }
}
