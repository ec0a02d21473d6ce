/*
 * Subscribes to EventBus events for the main screen and turns each one into work on the
 * MainTabController, a dialog, an in-app banner, a home-screen reskin or a call-failure log
 * request. Most handlers read the activity, the request tag and shared flags (messageTabShown,
 * hasCreate, hasRequested) through the controller. Responses to network requests are matched
 * against controller.requestTag, so a response meant for another requester is dropped. Some
 * handlers chain: a HomeDialogListEvent can start the sign-in request whose MineSignInDataEvent
 * then shows the check-in dialog. The in-app message banner keeps its view, container and hide
 * timer in MessageNotificationHelp, so each new banner replaces the one still showing.
 */
package com.obvovik.lanling.feature.main.controller

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.remoteconfig.RemoteConfigUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.AppPopupsEvent
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.PromotingEventPopEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEnqueueEvent
import com.obvovik.lanling.event.chat.ChangeMessageTabEvent
import com.obvovik.lanling.event.chat.ShowAppInnerNoticeEvent
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.event.goddess.GoddessAlertDialogEvent
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import com.obvovik.lanling.event.main.HomeResourceEvent
import com.obvovik.lanling.event.main.ShowFamilyRedNumEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.newtip.MainChatTipEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import com.obvovik.lanling.event.user.FloatNumUpdateEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserLabelChoiceEvent
import com.obvovik.lanling.event.user.UserProfessionSettleEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.event.voicecall.ChatCallServiceForegroundEvent
import com.obvovik.lanling.feature.announce.CommonWebDialog
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteGuestDialog
import com.obvovik.lanling.feature.goddess.view.LanLingGoddessLevelDialog
import com.obvovik.lanling.feature.mission.dialog.PraiseGuidePushEvent
import com.obvovik.lanling.feature.alvorix.task2.dialog.FemaleGuideWithdrawDialog
import com.obvovik.lanling.feature.serverpush.event.ShowSafeModeActivity
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.obvovik.lib_av.AudioBusyLineEvent
import com.obvovik.lib_av.AudioLocalInvitationFailureEvent
import com.obvovik.lib_av.LocalInvitationNotAwareAndCancelEvent
import app.statusbar.StatusBarUtils
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.LifecycleActivity as TranslucentPage
import e.i0.app.config.ApiUrls
import app.dialog.entry.drawable.AccountCancellationListener
import app.dialog.entry.drawable.MainTabController
import app.dialog.entry.drawable.StateDrawableLoader
import chat.messages.AppInnerNoticeHelp
import chat.messages.MessageNotificationHelp
import app.room.effect.SpecialEffectHolder
import app.room.effect.ViewBackgroundTarget
import app.videocall.profit.VideoCallInvitedDialogFragment as VideoCallInvitedDialog
import checkin.dialog.CheckInDialogFragment
import app.safemode.SafeModeHintDialog as OpenSafeModeDialog
import app.user.experiment.UserExperiments
import app.common.flags.GlobalFlags
import app.sollatix.request.SollatixRequests
import app.main.feature.recommend.data.RecommendRequestHolder
import app.onboarding.choice.ManRegisterRecommendCallback
import app.onboarding.choice.UserLabelChoiceDialog
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import executor.AsyncTaskRunner
import app.permission.PermissionUtils
import display.AnalyticsManager
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps only the controller; every handler reaches the main activity, tab views and shared flags
 * through it.
 */
class MainEventHandler(private val controller: MainTabController) : SimpleEventHandler() {

    /**
     * Sticky, so the most recent MainChatTipEvent posted before this handler registered is
     * delivered as soon as it registers, and the badge shows the latest count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MainChatTipEvent) {
        // The badge update for tab index 3 is handed to AsyncTaskRunner.post instead of running
        // inside the event callback.
        AsyncTaskRunner.post {
            controller.updateTabBadge(3, event.num)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MomentNoticeEvent) {
        // Also sticky; the moment notice count goes straight onto the badge of tab index 1.
        controller.updateTabBadge(1, event.num)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatCallServiceForegroundEvent) {
        // Only records that the voice call service is in the foreground; nothing here ever sets
        // the flag back to false.
        VoiceCallNotificationUtils.getInstance().isVoiceCallServiceForeground =
            true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppPopupsEvent) {
        // The popup list from the event goes unchanged to the controller, which decides how the
        // URLs are opened.
        controller.openBannerUrls(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoteConfigUpdateEvent) {
        controller.loadRemoteConfig()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AllChannelMessageEnqueueEvent) {
        // Queued for a later consumer of ChatInfoData.countDownQueue; this handler only enqueues
        // and never reads the queue.
        ChatInfoData.countDownQueue.offer(event.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: GoddessAlertDialogEvent) {
        val fm = controller.activity.supportFragmentManager
        // A goddess level dialog already in the fragment manager under its tag is reused, so a
        // repeated sticky event updates that dialog instead of stacking a second one.
        val dialog =
            fm.findFragmentByTag(LanLingGoddessLevelDialog.TAG) as? LanLingGoddessLevelDialog
                ?: LanLingGoddessLevelDialog()
        val args = Bundle()
        args.putString("key_goddess_level", event.currentLevel)
        dialog.arguments = args
        // The priority decorator shows the dialog rather than a direct show() call, using priority
        // 70 and the dialog's tag.
        PriorityDialogFragmentDecorator(
            dialog,
            70,
            LanLingGoddessLevelDialog.TAG
        ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowFamilyRedNumEvent) {
        // The boolean becomes a badge count: show=true gives 1 and show=false gives 0 on tab index
        // 2.
        controller.updateTabBadge(
            2,
            if (event.show) 1 else 0
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowMessageNotificationEvent) {
        // No banner is shown while the message tab is selected, because the user is already
        // looking at messages.
        if (controller.activity.findViewById<BottomNavigationView>(com.obvovik.lanling.R.id.bottom_view)
                .selectedItemId == R.id.menu_message
        ) {
            return
        }
        // The banner attaches to the current foreground activity from ActivityHolder, which may
        // not be the main activity; with no such activity the event is dropped.
        val activity = ActivityHolder.getInstance().activity ?: return
        val container = MessageNotificationHelp.getContentLayout(activity)
        MessageNotificationHelp.frameLayoutRef = WeakReference(container)
        // getContentLayout may produce no container; the weak reference then holds null and the
        // event is dropped before anything is inflated.
        if (MessageNotificationHelp.frameLayoutRef?.get() == null) {
            return
        }
        // 移除仍在显示的上一条通知
        if (MessageNotificationHelp.viewRef?.get() != null) {
            // Cancelling the old banner's animation before removing it keeps its animation from
            // running on a detached view.
            MessageNotificationHelp.viewRef?.get()?.animation?.cancel()
            MessageNotificationHelp.removeViewSafely(MessageNotificationHelp.viewRef?.get())
        }
        val inflater = LayoutInflater.from(activity)
        // Inflated with attachToRoot false so the FrameLayout params set below, not the XML root
        // params, decide the banner's placement when it is added.
        val notificationView = inflater.inflate(
            R.layout.view_messsage_notification,
            MessageNotificationHelp.frameLayoutRef!!.get(),
            false
        )
        notificationView.findViewById<TextView>(com.obvovik.lanling.R.id.tvName).text = event.name
        notificationView.findViewById<TextView>(com.obvovik.lanling.R.id.tvContent).text = event.content
        notificationView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.message_notification_in))
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        val current = ActivityHolder.getInstance().activity
        // On a translucent LifecycleActivity the content reaches under the status bar, so the
        // banner is pushed down by the status bar height; on any other page the top margin is 0.
        if (current is TranslucentPage && current.isTranslucent) {
            params.topMargin = StatusBarUtils.getStatusBarHeight(activity)
        } else {
            params.topMargin = 0
        }
        notificationView.layoutParams = params
        notificationView.setOnClickListener { MessageNotificationHelp.onNotificationClick(event, it) }
        MessageNotificationHelp.viewRef = WeakReference(notificationView)
        MessageNotificationHelp.frameLayoutRef?.get()?.addView(MessageNotificationHelp.viewRef?.get())
        // Removing the pending hide runnable before posting it again restarts the timer, so every
        // new banner stays visible for the full 2000 ms instead of inheriting the remainder from
        // the previous one.
        MessageNotificationHelp.handler.removeCallbacks(MessageNotificationHelp.hideRunnable)
        MessageNotificationHelp.handler.postDelayed(MessageNotificationHelp.hideRunnable, 2000L)
        val bundle = Bundle()
        // The intimacy value rides along with the "pop_inner_push" analytics event.
        bundle.putDouble("current_intimacy", event.intimacy)
        val logger = AnalyticsManager.getInstance().logger
        // The logger is nullable. flush() runs whether or not a logger exists.
        if (logger != null) {
            logger.logEvent("pop_inner_push", bundle)
        }
        AnalyticsManager.getInstance().flush()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowAppInnerNoticeEvent) {
        if (controller.activity.findViewById<BottomNavigationView>(com.obvovik.lanling.R.id.bottom_view)
                .selectedItemId == R.id.menu_message
        ) {
            return
        }
        // Only one in-app notice shows at a time; while one is visible, later events wait in
        // noticeQueue.
        if (AppInnerNoticeHelp.showing) {
            AppInnerNoticeHelp.noticeQueue.add(event)
        } else {
            AppInnerNoticeHelp.show(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeMessageTabEvent) {
        if (controller.activity.findViewById<BottomNavigationView>(com.obvovik.lanling.R.id.bottom_view)
                .selectedItemId == R.id.menu_message
        ) {
            return
        }
        val avatarUrl = event.avatar
        // Clearing the flag first means only one event replaces the message tab icon with the
        // avatar; later events are ignored until messageTabShown is true again.
        if (controller.messageTabShown) {
            controller.messageTabShown = false
            // Glide is bound to the application context, so the avatar load is not tied to the
            // activity's lifecycle.
            val builder = com.bumptech.glide.Glide.with(CommonUtils.getAppContext()).asDrawable()
            builder.load(avatarUrl)
            // The circle-cropped avatar goes into the icon of tab index 3; the non-null assertion
            // throws if the controller returns no icon for that index.
            builder.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(CircleCrop()))
                .into((controller.getTabIcon(3)!!))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHomePageEvent) {
        // Home page responses for other request tags are ignored.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        if ("cancellation" == event.cancellation) {
            // launchWhenResumed delays the prompt until the activity is resumed, so a response
            // that arrives while the activity is in the background is shown when the user returns.
            controller.activity.lifecycleScope.launchWhenResumed {
                // hasCreate makes the cancellation prompt show at most once while it stays
                // true, even if several home page responses report "cancellation".
                if (!controller.hasCreate) {
                    controller.hasCreate = true
                    val fm = controller.activity.supportFragmentManager
                    LanLingNormalDialog.showByText(
                        fm,
                        "取消注销确认",
                        "你已开启15天不登录自动注销，是否关闭，否则账号注销造成的损失将由您自己承担",
                        "不取消",
                        "取消注销",
                        AccountCancellationListener()
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserLabelChoiceEvent) {
        controller.activity.lifecycleScope.launchWhenResumed {
            // The global flag decides the path: when enabled a register-recommend request is sent
            // with ManRegisterRecommendCallback, and otherwise the label choice dialog is shown
            // with the event's data.
            if (GlobalFlags.enabled) {
                SollatixRequests.sendRegisterRecommend(
                    RecommendRequestHolder.requestTag,
                    ManRegisterRecommendCallback()
                )
            } else {
                val data = event.data
                val dialog = UserLabelChoiceDialog()
                dialog.labelData = data
                dialog.show(controller.activity.supportFragmentManager, "UserLabelChoiceDialog")
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInvitedCheckEvent) {
        // An invitation dialog is shown only when the status says call; otherwise the event does
        // nothing.
        if (event.invitedStatus.call) {
            val fm = controller.activity.supportFragmentManager
            val invitedStatus = event.invitedStatus
            val args = Bundle()
            val dialog = VideoCallInvitedDialog()
            args.putSerializable("info", invitedStatus)
            dialog.setArguments(args)
            // Not cancelable, so back or an outside tap cannot dismiss the invitation; the user
            // has to act through the dialog itself.
            dialog.setCancelable(false)
            dialog.show(fm, VideoCallInvitedDialog.TAG)
        }
    }

    /**
     * The system's blind-date invite: refusing needs nothing more (the dialog's dismiss tells the server), joining as
     * an onlooker opens the room list, as the push names no room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlindDateSystemInviteEvent) {
        // The listener is assigned through the dialog class, not through the new instance, so
        // every dialog of this type shares it and each event replaces the previous listener.
        OuterBlindDateSystemInviteGuestDialog.clickListener = object : OuterBlindDateSystemInviteGuestDialog.OnInviteActionListener {
            override fun onRefuseClick() {}
            override fun onJoinOnlookerClick() = Router.getInstance().openRoomList(controller.activity, OuterBlindDateSystemInviteGuestDialog.TAG)
        }
        val dialog = OuterBlindDateSystemInviteGuestDialog()
        // The invite info travels in the arguments bundle as a Serializable under
        // "system_invite_info".
        dialog.arguments = Bundle().apply { putSerializable("system_invite_info", event.systemBlindDateInfo) }
        dialog.show(controller.activity.supportFragmentManager, OuterBlindDateSystemInviteGuestDialog.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeDialogListEvent) {
        // Failed responses and those for another request tag are skipped before either dialog type
        // is looked at.
        if (event.isNotFromThisRequestTag(controller.requestTag) || event.isFailed) {
            return
        }
        // The list is searched by exact string; any other entries in listDialog are ignored here.
        val checkIn = event.listDialog.firstOrNull { it == "check_in" }
        if (checkIn != null) {
            val requestTag = controller.requestTag
            // Outside sign-in reward group A the check-in data is fetched with the controller's
            // request tag, and its MineSignInDataEvent reply is handled further down; group A
            // users get no request from this path.
            if (!UserExperiments.isSignInRewardGroupA) {
                val checkinEvent = JsonEventRequest(
                    requestTag,
                    MineSignInDataEvent::class.java
                )
                checkinEvent.getRequestData().setRequestUrl(
                    ApiUrls.CHECK_IN_DATA
                )
                checkinEvent.enqueue()
            }
        }

        val goddessMission = event.listDialog.firstOrNull { it == "goddess_mission" }
        // The withdraw guide is skipped when "goddess_mission" is absent or when the basic
        // preference "girl_withdraw_guide" is already true; the check-in request above has already
        // gone out either way.
        if (goddessMission == null || CommonUtils.getBasicPreferences().getBoolean("girl_withdraw_guide", false)) {
            return
        }
        // Shown through the priority decorator with priority 77 and the tag
        // "FemaleGuideWithdrawDialog".
        PriorityDialogFragmentDecorator(
            FemaleGuideWithdrawDialog(),
            77,
            "FemaleGuideWithdrawDialog"
        ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSignInDataEvent) {
        // This is the reply to the check-in request sent from the HomeDialogListEvent handler;
        // only a successful reply with the controller's tag opens the dialog.
        if (event.isFailed || event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // "home" is passed to the check-in dialog as its source along with the popup info from the
        // response.
        val signInDialogFragment = CheckInDialogFragment.newInstance(
            event.checkInPopupInfo, "home"
        )
        PriorityDialogFragmentDecorator(
            signInDialogFragment,
            80,
            CheckInDialogFragment.TAG
        ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PromotingEventPopEvent) {
        // A failed response or a missing URL shows nothing.
        if (event.isFailed || event.url == null) {
            return
        }
        val url = event.url
        // With no network the promotion is dropped rather than opening a web dialog that could not
        // load.
        if (PermissionUtils.NetworkChecker.isAvailable()) {
            val activity =
                ActivityHolder.getInstance().activity ?: return
            // The dialog is not attached to an activity that is finishing or already destroyed.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val dialogFragment = CommonWebDialog()
            val bundle = Bundle()
            bundle.putString("url", url)
            dialogFragment.arguments = bundle
            dialogFragment.show(
                activity.supportFragmentManager,
                CommonWebDialog::class.java.simpleName
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PraiseGuidePushEvent) {
        // The guide itself is handled entirely by the controller.
        controller.showPraiseGuide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // A user config update resets the badge of tab index 4 to 0.
        controller.updateTabBadge(4, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FloatNumUpdateEvent) {
        // The float effect list is stored globally first; updateNumText on the banner controller
        // is skipped when none exists, and the list is still kept.
        SpecialEffectHolder.effects = event.buoyInfoItemList
        controller.bannerController?.updateNumText()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeResourceEvent) {
        if (event.isFailed || event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // openEvent chooses between server-supplied art (true) and the bundled default backgrounds
        // (false), and is also kept on the controller as hasRequested.
        controller.hasRequested = event.openEvent
        val mainActivity = controller.activity
        if (mainActivity != null) {
            if (event.openEvent) {
                val list = event.tabbarIcon
                for (entity in list) {
                    val normal = entity.normalImageUrl
                    val select = entity.selectedImageUrl
                    val key = entity.name
                    // Tab entries are matched by name through tabIndexMap; a name missing from the
                    // map leaves every tab unchanged.
                    val index = controller.tabIndexMap[key]
                    @Suppress("UNCHECKED_CAST")
                    if (index != null) {
                        val menuView = (controller.activity.findViewById<View?>(com.obvovik.lanling.R.id.bottom_view) as BottomNavigationView)
                            .getChildAt(0) as BottomNavigationMenuView
                        // A mapped index must exist in the menu view: with five menu items
                        // (indices 0 to 4) an entry mapped to 5 is skipped.
                        if (index < menuView.childCount) {
                            val icon = menuView.getChildAt(index)
                                .findViewById<ImageView>(R.id.icon)
                            // An icon is replaced only when the ImageView exists and both the
                            // normal and the selected URL are non-empty, so a half-specified entry
                            // keeps the bundled icon.
                            if (icon != null && normal.isNotEmpty() && select.isNotEmpty()){
                                val drawable = StateListDrawable()
                                val builder = com.bumptech.glide.Glide.with(ActivityHolder.getInstance().application).asBitmap()
                                builder.load(normal)
                                // Only the normal URL is loaded here; StateDrawableLoader receives
                                // the loaded bitmap together with the empty StateListDrawable, the
                                // selected URL, the tab index, the controller and the icon view.
                                builder.into(
                                    StateDrawableLoader(
                                        drawable,
                                        select, index, controller, icon
                                    )
                                )
                            }

                        }
                    }
                }
                val activityBackground = event.background
                // The title image in iv_title is loaded with Glide bound to the activity, so the
                // request follows the activity's lifecycle, unlike the tab and entrance loads that
                // use the application.
                com.bumptech.glide.Glide.with(mainActivity)
                    .load(
                        activityBackground.androidImageUrl)
                    .into((mainActivity.findViewById<AppCompatImageView>(com.obvovik.lanling.R.id.iv_title)))
                val entrances = event.enterance
                for (entranceItem in entrances) {
                    // Entrances without a name are skipped.
                    if (entranceItem.name != null) {
                        val app = ActivityHolder.getInstance().application
                        // Each known name picks one entrance view whose background is replaced by
                        // the server image through ViewBackgroundTarget; any other name is
                        // ignored.
                        when (entranceItem.name) {
                            "rallaLia" -> {
                                val url = entranceItem.androidImageUrl
                                val view = mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.video_match_enter)
                                val builder = com.bumptech.glide.Glide.with(app).asDrawable()
                                builder.load(url)
                                builder.into(ViewBackgroundTarget(view))
                            }

                            "lorsaFen" -> {
                                val url = entranceItem.androidImageUrl
                                val view = mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.voice_match_enter)
                                val builder = com.bumptech.glide.Glide.with(app).asDrawable()
                                builder.load(url)
                                builder.into(ViewBackgroundTarget(view))
                            }
                            "audio" -> {
                                val url = entranceItem.androidImageUrl
                                val view = mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.av_room_enter)
                                val builder = com.bumptech.glide.Glide.with(app).asDrawable()
                                builder.load(url)
                                builder.into(ViewBackgroundTarget(view))
                            }
                            "birthday" -> {
                                val url = entranceItem.androidImageUrl
                                val view = mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.congruence_fate_enter)
                                val builder = com.bumptech.glide.Glide.with(app).asDrawable()
                                builder.load(url)
                                builder.into(ViewBackgroundTarget(view))
                            }
                            "chatroom" -> {
                                val url = entranceItem.androidImageUrl
                                val view = mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.chatroom_enter)
                                val builder = com.bumptech.glide.Glide.with(app).asDrawable()
                                builder.load(url)
                                builder.into(ViewBackgroundTarget(view))
                            }
                        }
                    }
                }
            } else {
                // Without server art each area goes back to its bundled background; every view is
                // looked up as nullable, so a layout without one of them simply skips it.
                val appBarLayout: AppBarLayout? =
                    mainActivity.findViewById<AppBarLayout>(com.obvovik.lanling.R.id.app_bar_layout)
                appBarLayout?.setBackgroundResource(R.drawable.main_fate_top_background)
                val rallaLiaEnter: ConstraintLayout? =
                    mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.video_match_enter)
                rallaLiaEnter?.setBackgroundResource(R.drawable.main_fate_video_match_enter_background)
                val chatRoomEnter: ConstraintLayout? =
                    mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.chatroom_enter)
                chatRoomEnter?.setBackgroundResource(R.drawable.main_fate_chatroom_enter_background)
                //语音房和心动速配
                val avRoomEnter: ConstraintLayout? =
                    mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.av_room_enter)
                avRoomEnter?.setBackgroundResource(R.drawable.ic_av_room_enter_bg_new)
                val lorsaFen: ConstraintLayout? =
                    mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.voice_match_enter)
                lorsaFen?.setBackgroundResource(R.drawable.main_fate_voice_match_enter_background)
                val acquaintance: ConstraintLayout? =
                    mainActivity.findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.congruence_fate_enter)
                acquaintance?.setBackgroundResource(R.drawable.main_congruence_fate_enter_background)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowSafeModeActivity) {
        // When isYoungSwitch is true the safe mode page opens directly; otherwise a hint dialog is
        // shown through the priority decorator with priority 95.
        if (event.isYoungSwitch) {
            Router.getInstance()
                .openSafeMode(controller.activity)
        } else {
            val dialog = OpenSafeModeDialog()
            val fragment = PriorityDialogFragmentDecorator(
                dialog,
                95,
                OpenSafeModeDialog::class.java.simpleName
            )
            fragment.show()
        }
    }

    /**
     * The sub-profession name is written locally through UserInfoData.setProfession, with the
     * controller's request tag as its first argument; no request is sent from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserProfessionSettleEvent) {
        // 本地更新
        UserInfoData.setProfession(
            controller.requestTag,
            event.subProfessionName
        )
    }

    /**
     * 忙线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioBusyLineEvent) {
        // The ids of both call parties and the channel come from the call params and are sent to
        // the call event log.
        val callParams = event.callParams
        val fromUid = callParams.fromUser.uid
        val toUid = callParams.toUser.uid
        val channelId = callParams.channelId
        // getStringExtra returns null when the main activity's intent carries no such extra.
        val scene = controller.activity.intent.getStringExtra("scene")
        val logFrom = controller.activity.intent.getStringExtra("logFrom")
        // A new object is used as the request tag, and the response type is NoReceiverJsonEvent.
        val eventHandle = Any()
        val event = JsonEventRequest(eventHandle, NoReceiverJsonEvent::class.java)
        val json = event.getRequestData()
        json.setRequestUrl(
            ApiUrls.CALL_EVENT_LOG
        )
        json.addQueryData("fromUid", fromUid)
        json.addQueryData("toUid", toUid)
        json.addQueryData("channelId", channelId)
        json.addQueryData("scene", scene)
        json.addQueryData("from", logFrom)
        // The three call-log handlers send the same fields and the same eventName; only the reason
        // differs, fixed here as "busy_line".
        json.addQueryData("reason", "busy_line")
        json.addQueryData("eventName", "another_pop_video_fail")
        event.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioLocalInvitationFailureEvent) {
        // Failures with errorCode 2 are not logged; every other code is sent.
        if (event.errorCode == 2) {
            return
        }
        val paramsCall = event.callParams
        val fromUid = paramsCall.fromUser.uid
        val toUid = paramsCall.toUser.uid
        val channelId = paramsCall.channelId

        val scene = controller.activity.intent.getStringExtra("scene")
        val logFrom = controller.activity.intent.getStringExtra("logFrom")

        // The reason is the text from errorDesc() rather than a fixed string as in the busy line
        // handler.
        val error = event.errorDesc()
        val eventHandle = Any()
        val eventReq = JsonEventRequest(eventHandle, NoReceiverJsonEvent::class.java)
        val jsonData = eventReq.getRequestData()
        jsonData.setRequestUrl(
            ApiUrls.CALL_EVENT_LOG
        )
        jsonData.addQueryData("fromUid", fromUid)
        jsonData.addQueryData(
            "toUid",
            toUid
        )
        jsonData.addQueryData(
            "channelId",
            channelId
        )
        jsonData.addQueryData("scene", scene)
        jsonData.addQueryData(
            "from", logFrom
        )
        jsonData.addQueryData("reason", error)
        jsonData.addQueryData(
            "eventName", "another_pop_video_fail"
        )
        eventReq.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocalInvitationNotAwareAndCancelEvent) {
        val paramsCall = event.callParams
        val fromUid = paramsCall.fromUser.uid
        val toUid = paramsCall.toUser.uid
        val channelId = paramsCall.channelId

        val scene = controller.activity.intent.getStringExtra("scene")
        val logFrom = controller.activity.intent.getStringExtra("logFrom")

        val eventHandle = Any()
        val eventReq = JsonEventRequest(eventHandle, NoReceiverJsonEvent::class.java)
        val jsonData = eventReq.getRequestData()
        jsonData.setRequestUrl(
            ApiUrls.CALL_EVENT_LOG
        )
        jsonData.addQueryData("fromUid", fromUid)
        jsonData.addQueryData(
            "toUid",
            toUid
        )
        jsonData.addQueryData(
            "channelId",
            channelId
        )
        jsonData.addQueryData("scene", scene)
        jsonData.addQueryData(
            "from", logFrom
        )
        // The reason marks a local cancel while the remote side was not aware; the other fields
        // follow the same pattern as the handlers above.
        jsonData.addQueryData("reason", "local_cancel_while_remote_not_aware")
        jsonData.addQueryData(
            "eventName", "another_pop_video_fail"
        )
        eventReq.enqueue()
    }
}
