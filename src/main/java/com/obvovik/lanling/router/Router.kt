/*
 * Starts the app's screens. Most methods build an explicit Intent for one activity, put extras
 * under the string keys that screen reads, and start it from the given Context or Activity.
 * Methods that take no context use the activity that ActivityHolder currently holds, and do
 * nothing when it holds none. Other methods go through LinkRouter with a route key or a web
 * address, and the call methods leave the actual start to AudioStateManager.fromSomewhere2Single
 * as a callback. Router keeps no state of its own, so its methods can be called in any order on
 * the one lazily created instance.
 */
package com.obvovik.lanling.router

import com.obvovik.lanling.feature.family.model.Family
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.feature.camera.CameraActivity
import com.obvovik.lanling.feature.chat.activity.BDRPayActivity
import com.obvovik.lanling.feature.chat.activity.BecomeDepthRelationshipActivity
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.coin.activity.CoinProductListAndBalanceActivity
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.feature.congruencefate.CongruenceFateActivity
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.friend.activity.FriendListActivity
import com.obvovik.lanling.feature.giftpanel.GiftPanelActivity
import com.obvovik.lanling.feature.goddess.activity.GoddessWeekActivity
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity
import com.obvovik.lanling.feature.login.activity.LockActivity
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.feature.login.activity.LoginUnRegisterActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.mission.activity.MissionListActivity
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import com.obvovik.lanling.feature.moment.activity.PublishActivity
import com.obvovik.lanling.feature.myprivilege.MyPrivilegeActivity
import com.obvovik.lanling.feature.alvorix.groupa.FakeChatActivity
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.obvovik.lanling.feature.register.activity.RegisterHopeTagActivity
import com.obvovik.lanling.feature.register.activity.RegisterLabelPurposeActivity
import com.obvovik.lanling.feature.register.activity.RegisterSexActivity
import com.obvovik.lanling.feature.register.data.RegisterModel
import com.obvovik.lanling.feature.report.activity.ReportActivity
import com.obvovik.lanling.feature.room.RoomFloatWindowManager
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import com.obvovik.lanling.feature.safemode.SafeModeActivity
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.verify.activity.VerifyHumanActivity
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaCallActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingActivity
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.feature.voicematch.activity.LorsaFenCallActivity
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenWaitingActivity
import com.obvovik.lanling.feature.web.activity.Web2Activity
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import com.obvovik.lanling.widget.photo.PhotoActivity
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.activity.callback.ActivityFinishCallback
import app.router.LinkRouter
import app.goddess.apply.GoddessIncomeActivity
import com.obvovik.lanling.feature.coin.activity.WithdrawListActivity
import com.obvovik.lanling.feature.family.FamilyCreatePermissionCheckClick
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity
import com.obvovik.lanling.feature.guildincome.activity.GuildIncomeStatisticsActivity
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import com.obvovik.lanling.feature.vip.activity.VipMineActivity
import com.obvovik.lanling.net.showCoinRechargeDialog
import family.fragment.MainFamilyFragment
import app.common.flags.GlobalFlags
import app.login.onekey.OneKeyLoginController
import display.ArrayUtils
import java.io.Serializable
import java.util.Collections

/**
 * Each extra key below must match exactly the key the target screen reads, since nothing checks
 * the names at compile time.
 */
class Router {

    companion object {
        /**
         * Kotlin's lazy defaults to synchronized initialization, so the Router is created only
         * once, even if threads race on the first access.
         */
        private val lazyInstance = lazy { Router() }

        @JvmStatic
        fun getInstance(): Router {
            return lazyInstance.value
        }

        /**
         * The getter is renamed for the JVM, so Java callers see instanceOf(). The default name
         * would clash with the companion's own getInstance().
         */
        val instance: Router
            @JvmName("instanceOf") get() = getInstance()

        const val REQUEST_CODE_0 = 0

        /** The router's openMainTabWithSubIndex, called on the companion with the router first; a subIndex the mask marks as left out (bit 4) is 0. */
        fun openMainTabWithSubIndex(router: Router, context: Context?, index: Int, subIndex: Int, defaultsMask: Int) =
            router.openMainTabWithSubIndex(context, index, if (defaultsMask and 4 != 0) 0 else subIndex)
    }

    /**
     * cameraMode defaults to 0 and reaches CameraActivity under "key_camera_mode".
     */
    fun openCamera(activity: Activity, cameraMode: Int = 0) {
        Intent(activity, CameraActivity::class.java).apply {
            putExtra("key_camera_mode", cameraMode)
            activity.startActivity(this)
        }
    }

    /**
     * The host part of the address is read from the session config on every call. A config change
     * therefore takes effect on the next open, and the needLogin=true query goes to LinkRouter
     * unchanged.
     */
    fun openGoddessInfo(activity: Context) {
        LinkRouter.navigate(
            activity,
            "https://${UserSession.instance.session.config.optString("nuanchat")}/goddess-info?needLogin=true"
        )
    }

    /**
     * The package name and uid come from the application context, while the launch itself needs
     * the held activity. Without a held activity, nothing opens.
     */
    fun openNotificationSettings() {
        ActivityHolder.getInstance().activity?.let {
            val appContext: Context = CommonUtils.getAppContext()
            Intent().apply {
                try {
                    // From API 26 the settings screen reads the platform's package extra. Older
                    // versions get the separate "app_package" and "app_uid" extras instead, with
                    // the same action string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("android.provider.extra.APP_PACKAGE", appContext.packageName)
                    } else {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", appContext.packageName)
                        putExtra("app_uid", appContext.applicationInfo.uid)
                    }
                    it.startActivity(this)
                } catch (th: Throwable) {
                    th.printStackTrace()
                    action = "android.settings.SETTINGS"
                    it.startActivity(this)
                }
            }
        }
    }

    fun postLaunchEvent() {
        // Starts the one-key login with this Router and no activity to finish in ActivityFinishCallback.
        OneKeyLoginController.requestPhoneInfo(ActivityFinishCallback(null, this))
    }

    fun openMissionList(activity: Activity) {
        openActivityClass(activity, MissionListActivity::class.java)
    }

    /**
     * "key_feed_id" is the same key that openMomentPhoto uses for the feed.
     */
    fun openMomentDetail(activity: Activity?, feedId: String) {
        Intent(activity, MomentDetailActivity::class.java).apply {
            putExtra("key_feed_id", feedId)
            activity?.startActivity(this)
        }
    }

    /**
     * The visitor count is passed as a String, not a number. openVisitorWeekly opens the same
     * screen without this extra.
     */
    fun openVisitorHistory(activity: Activity, visitorCount: String) {
        Intent(activity, VisitorHistoryActivity::class.java).apply {
            putExtra("key_visitor_count", visitorCount)
            activity.startActivity(this)
        }
    }

    /**
     * The relation id goes under the upper-case key "RELATIONID", unlike the lower-case keys
     * beside it, and the gift panel has to read it that way.
     */
    fun openGiftPanel(
        context: Context,
        uid: String,
        relationId: String,
        chatId: String,
        from: String
    ) {
        Intent(context, GiftPanelActivity::class.java).apply {
            putExtra("from", from)
            putExtra("uid", uid)
            putExtra("chat_id", chatId)
            putExtra("RELATIONID", relationId)
            context.startActivity(this)
        }
    }

    fun openRoomProfileEdit(context: Context, roomId: String) {
        Intent(context, RoomProfileEditActivity::class.java).apply {
            putExtra("key_room_id", roomId)
            context.startActivity(this)
        }
    }

    /**
     * Loads the address straight into Web2Activity, with no route lookup. open() instead goes
     * through LinkRouter.
     */
    fun openWebPage(context: Context, webUrl: String) {
        Intent(context, Web2Activity::class.java).apply {
            putExtra("url", webUrl)
            context.startActivity(this)
        }
    }

    /**
     * Shared by openMainTab and openMainTabWithSubIndex. MainActivity picks its tab from "index",
     * and this method sets no flags and starts nothing.
     */
    fun createMainIntent(context: Context?, index: Int): Intent {
        return Intent(context, MainActivity::class.java).apply {
            putExtra("index", index)
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the task, so MainActivity
     * becomes the only screen. NEW_TASK also lets a non-Activity context start it.
     */
    fun openMainTab(context: Context?, index: Int) {
        createMainIntent(context, index).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context?.startActivity(this)
        }
    }

    /**
     * No task flags are set here, so the main screen opens on top of the current stack.
     * "sub_index" is always put and is 0 when not given.
     */
    fun openMainTabWithSubIndex(context: Context?, index: Int, subIndex: Int = 0) {
        createMainIntent(context, index).apply {
            putExtra("sub_index", subIndex)
            context?.startActivity(this)
        }
    }

    /**
     * Starts from the held activity, so no context is needed. Without a held activity, no login
     * screen opens.
     */
    fun openLogin() {
        ActivityHolder.getInstance().activity?.let {
            it.startActivity(Intent(it, LoginActivity::class.java))
        }
    }

    /**
     * The "edit_info_page_enter" event is logged with from before the screen starts. code defaults
     * to "" but may be null, in which case a null extra is put.
     */
    fun openUserProfile(
        context: Context,
        user: User,
        from: String = "default",
        code: String? = ""
    ) {
        val event = CommonUtils.createBundleWrapper("edit_info_page_enter")
        CommonUtils.putStringParam(event, "from", from)
        CommonUtils.logBundleWrapper(event)
        Intent(context, UserProfileActivity::class.java).apply {
            putExtra("key_user", user)
            putExtra("code", code)
            context.startActivity(this)
        }
    }

    /**
     * message_id is always an empty string here. Assigning flags replaces any earlier flags with
     * CLEAR_TOP alone: if ChatActivity is already in the task, the activities above it close and
     * it comes forward instead of being stacked again.
     */
    fun openChat(uid: String?, chatId: String?, from: String?) {
        ActivityHolder.getInstance().activity?.let {
            Intent(it, ChatActivity::class.java).apply {
                putExtra("uid", uid)
                putExtra("chat_id", chatId)
                putExtra("message_id", "")
                putExtra("from", from)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(this)
            }
        }
    }

    /** Opens the chat a conversation's token names (a chat id, or a peer uid for a new single chat). */
    fun openChat(conversationType: String?, chatToken: app.im.log.ChatToken, from: String?) =
        openChat(chatToken.uid, chatToken.chatId, from)

    /**
     * from goes under "key_page_from", the key openBecomeDepthRelationship and openBdrPay also
     * use.
     */
    fun openBindWechat(activity: Activity, from: String) {
        Intent(activity, BindWechatActivity::class.java).apply {
            putExtra("key_page_from", from)
            activity.startActivity(this)
        }
    }

    fun openRegisterSex(context: Context?, loginType: String) {
        Intent(context, RegisterSexActivity::class.java).apply {
            putExtra("key_login_type", loginType)
            context?.startActivity(this)
        }
    }

    fun openLockScreen(activity: Activity, uid: String) {
        Intent(activity, LockActivity::class.java).apply {
            putExtra("uid", uid)
            activity.startActivity(this)
        }
    }

    /**
     * openWallet calls this with "mine" as from.
     */
    fun openCoinProductList(activity: Activity?, from: String) {
        Intent(activity, CoinProductListAndBalanceActivity::class.java).apply {
            putExtra("from", from)
            activity?.startActivity(this)
        }
    }

    /**
     * jumpType is stored as "type". openSkyDiamond passes "vip_center" and an empty jumpType.
     */
    fun openVipProductList(context: Context, from: String, jumpType: String) {
        Intent(context, VipProductListActivity::class.java).apply {
            putExtra("from", from)
            putExtra("type", jumpType)
            context.startActivity(this)
        }
    }

    fun openRoomList(context: Context, from: String?) {
        Intent(context, RoomListActivity::class.java).apply {
            putExtra("from", from)
            context.startActivity(this)
        }
    }

    fun openSafeMode(context: Context?) {
        Intent(context, SafeModeActivity::class.java).apply {
            context?.startActivity(this)
        }
    }

    /** The user's page for callers that name where they came from as source. */
    fun openUserActivity(activity: Activity, user: User, source: String) = openUserActivity(activity, user, from = source)

    /**
     * The "profile_page_enter" event is logged with from, and the same from is also put on the
     * Intent, so the profile screen sees it too.
     */
    fun openUserActivity(
        activity: Activity,
        user: User,
        isGoddessMode: Boolean = false,
        from: String = "default",
        id: String? = "",
        isFromLiveMale: Boolean? = false
    ) {
        val event = CommonUtils.createBundleWrapper("profile_page_enter")
        CommonUtils.putStringParam(event, "from", from)
        CommonUtils.logBundleWrapper(event)
        Intent(activity, UserActivity::class.java).apply {
            putExtra("key_user", user)
            putExtra("key_is_goddess_mode", isGoddessMode)
            putExtra("from", from)
            putExtra("id", id)
            putExtra("isFromLiveMale", isFromLiveMale)
            activity.startActivity(this)
        }
    }

    /**
     * withdrawEnter defaults to false, which is what openVerifyHumanWrapper and openCertification
     * pass.
     */
    fun openVerifyHuman(
        context: Context?,
        pageFrom: String?,
        withdrawEnter: Boolean = false
    ) {
        Intent(context, VerifyHumanActivity::class.java).apply {
            putExtra("key_withdraw_enter", withdrawEnter)
            putExtra("key_page_from", pageFrom)
            context?.startActivity(this)
        }
    }

    /**
     * NEW_TASK is set so that a non-Activity context can start the viewer. The list is put as it
     * is passed in.
     */
    fun openPhotoViewer(
        context: Context,
        selectedImageUrl: String,
        imageUrlList: ArrayList<*>
    ) {
        Intent(context, PhotoActivity::class.java).apply {
            putExtra("key_photo_selected_image_url", selectedImageUrl)
            putExtra("key_photo_image_url_list", imageUrlList)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(this)
        }
    }

    /**
     * A null info is still put, so the key is present with a null value.
     */
    fun openWithdrawBindInfo(activity: Activity, info: WithdrawBindInfoActivity.WithDrawInfo?) {
        Intent(activity, WithdrawBindInfoActivity::class.java).apply {
            putExtra("key_withdraw_info", info)
            activity.startActivity(this)
        }
    }

    fun openCoinExchangeDetail(context: Context, item: CoinExchangeItem) {
        Intent(context, CoinExchangeDetailActivity::class.java).apply {
            putExtra("key_coin_exchange_item", item)
            context.startActivity(this)
        }
    }

    /**
     * The family id is added only when select mode is on and the id is not empty. For example,
     * (true, "") and (false, "12") both leave the key out, while (true, "12") puts it.
     */
    fun openFriendSelect(
        activity: Activity,
        selectMode: Boolean,
        familyId: String
    ) {
        Intent(activity, FriendListActivity::class.java).apply {
            putExtra("key_friends_select_mode", selectMode)
            if (selectMode && familyId.length > 0) {
                putExtra("key_family_id", familyId)
            }
            activity.startActivity(this)
        }
    }

    /**
     * Opens the same FriendListActivity as openFriendSelect but passes only "index", without the
     * select-mode keys.
     */
    fun openFriendList(activity: Activity?, index: Int) {
        Intent(activity, FriendListActivity::class.java).apply {
            putExtra("index", index)
            activity?.startActivity(this)
        }
    }

    /**
     * The message goes under the upper-case key "DISABLE_MESSAGE".
     */
    fun openLoginUnRegister(context: Context?, disableMessage: String) {
        Intent(context, LoginUnRegisterActivity::class.java).apply {
            putExtra("DISABLE_MESSAGE", disableMessage)
            context?.startActivity(this)
        }
    }

    /**
     * All nullable values are put as they are, so a null reason or chatroomId becomes a null extra
     * rather than a missing key.
     */
    fun openReport(
        context: Context,
        type: String?,
        objectId: String?,
        reason: String?,
        from: String,
        id: String?,
        isMute: Boolean,
        chatroomId: String?,
        banTimeType: String?
    ) {
        Intent(context, ReportActivity::class.java).apply {
            putExtra("type", type)
            putExtra("from", from)
            putExtra("key_report_object_id", objectId)
            putExtra("key_report_reason", reason)
            putExtra("id", id)
            putExtra("is_mute", isMute)
            putExtra("chatroom_id", chatroomId)
            putExtra("ban_time_type", banTimeType)
            context.startActivity(this)
        }
    }

    /**
     * The Intent is built and started only inside the callback given to
     * AudioStateManager.fromSomewhere2Single, so whether and when the call screen opens is decided
     * there. NEW_TASK with CLEAR_TOP reuses a VoiceCallActivity already in the task.
     */
    fun openVoiceCall(
        context: Context,
        params: CallParams,
        from: String?,
        isCaller: Boolean
    ) {
        AudioStateManager.fromSomewhere2Single(params) {
            Intent(context, VoiceCallActivity::class.java).apply {
                putExtra("key_chat_call_call_param", params)
                putExtra("from", from)
                putExtra("key_chat_call_is_caller", isCaller)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.let {
                context.startActivity(it)
            }
        }
    }

    /**
     * images is copied into a new ArrayList so the extra always has that type, whatever List the
     * caller passed. For example, the default empty list becomes an empty ArrayList, and item may
     * be null.
     */
    fun openPublish(
        activity: Activity?,
        item: TopicSearchItem? = null,
        type: String = ArrayUtils.blank(),
        images: List<String> = Collections.emptyList(),
        original: Boolean = false
    ) {
        Intent(activity, PublishActivity::class.java).apply {
            putExtra("key_moment_media_url_list", ArrayList<String>(images))
            putExtra("type", type)
            putExtra("key_photo_original", original)
            putExtra("key_topic_item", item)
            activity?.startActivity(this)
        }
    }

    /**
     * Carries the same photo keys as openPhotoViewer plus the feed id. Unlike openPhotoViewer, it
     * sets no NEW_TASK flag.
     */
    fun openMomentPhoto(
        context: Context,
        imageUrl: String,
        imageUrlList: ArrayList<String>,
        feedId: String
    ) {
        Intent(context, MomentPhotoActivity::class.java).apply {
            putExtra("key_photo_selected_image_url", imageUrl)
            putExtra("key_photo_image_url_list", imageUrlList)
            putExtra("key_feed_id", feedId)
            context.startActivity(this)
        }
    }

    /**
     * Opening is refused while VoiceCallFloatWindowManager reports an ongoing call. In that case a
     * toast is shown and nothing starts. openLorsaFenWaiting makes no such check.
     */
    fun openRallaLiaWaiting(
        activity: Activity?,
        from: String,
        payMode: String,
        type: String
    ) {
        if (VoiceCallFloatWindowManager.getState().isCalling) {
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            return
        }
        Intent(activity, RallaLiaWaitingActivity::class.java).apply {
            putExtra("from", from)
            putExtra("pay_mode", payMode)
            putExtra("av_match_type", type)
            activity?.startActivity(this)
        }
    }

    /**
     * The Intent is built inside the AudioStateManager callback by createLorsaFenCallIntent, so
     * its flags and keys come from there.
     */
    fun startLorsaFenCall(
        context: Context?,
        params: CallParams,
        isCaller: Boolean,
        payMode: String,
        matchType: String
    ) {
        AudioStateManager.fromSomewhere2Single(params) {
            val intent = createLorsaFenCallIntent(context, params, isCaller, payMode, matchType)
            context?.startActivity(intent)
        }
    }

    /** The call screen for callers that name the log source callType and the scene scenario. */
    fun startVideoCallWithState(context: Context?, callParams: CallParams, from: String?, isCaller: Boolean, callType: String?, scenario: String?) =
        startVideoCallWithState(context, callParams, from, isCaller, logFrom = callType, scene = scenario)

    /**
     * where defaults to "", and logFrom and scene default to null. All of them are still put, so
     * the call screen always finds these keys.
     */
    fun startVideoCallWithState(
        context: Context?,
        callParams: CallParams,
        from: String?,
        isCaller: Boolean,
        where: String? = "",
        autoPick: Boolean = false,
        logFrom: String? = null,
        scene: String? = null
    ) {
        AudioStateManager.fromSomewhere2Single(callParams) {
            Intent(context, VideoCallActivity::class.java).apply {
                putExtra("key_chat_call_call_param", callParams)
                putExtra("from", from)
                putExtra("where", where)
                putExtra("key_chat_call_is_caller", isCaller)
                putExtra("key_chat_call_auto_pick", autoPick)
                putExtra("logFrom", logFrom)
                putExtra("scene", scene)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.let {
                context?.startActivity(it)
            }
        }
    }

    /**
     * The activity is captured by the callback, and the Intent comes from
     * createRallaLiaCallIntent, which also carries scene.
     */
    fun startRallaLiaCall(
        activity: Activity?,
        callParams: CallParams,
        isCaller: Boolean,
        payMode: String,
        matchType: String,
        scene: String? = ""
    ) {
        AudioStateManager.fromSomewhere2Single(callParams) {
            activity?.startActivity(
                createRallaLiaCallIntent(
                    activity,
                    callParams,
                    isCaller,
                    payMode,
                    matchType,
                    scene
                )
            )
        }
    }

    /**
     * Uses startActivityForResult with request code 1, so the caller's onActivityResult receives
     * code 1 when the user comes back.
     */
    fun openAppSettings(activity: Activity) {
        Intent().apply {
            try {
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                addCategory("android.intent.category.DEFAULT")
                data = Uri.parse("package:${activity.packageName}")
                activity.startActivityForResult(this, 1)
            } catch (th: Throwable) {
                th.printStackTrace()
                action = "android.settings.SETTINGS"
                data = null
                activity.startActivityForResult(this, 1)
            }
        }
    }

    /**
     * sendGift defaults to false and goes under "key_send_gift".
     */
    fun openBecomeDepthRelationship(
        context: Context,
        userId: String,
        from: String,
        sendGift: Boolean = false
    ) {
        Intent(context, BecomeDepthRelationshipActivity::class.java).apply {
            putExtra("key_user_id", userId)
            putExtra("key_page_from", from)
            putExtra("key_send_gift", sendGift)
            context.startActivity(this)
        }
    }

    /**
     * The list is put only when it is not null, so the pay screen gets no "key_payload" key when
     * there is none. The cast selects the Serializable overload of putExtra.
     */
    fun openBdrPay(
        context: Context,
        userId: String,
        list: List<PrivilegeBean>?,
        from: String = ""
    ) {
        Intent(context, BDRPayActivity::class.java).apply {
            putExtra("key_user_id", userId)
            if (list != null) {
                putExtra("key_payload", list as Serializable)
            }
            putExtra("key_page_from", from)
            context.startActivity(this)
        }
    }

    /**
     * Works like openChat for a family: it starts from the held activity, uses an empty
     * message_id, and replaces the flags with CLEAR_TOP.
     */
    fun openFamily(chatId: String, familyId: String, from: String) {
        ActivityHolder.getInstance().activity?.let {
            Intent(it, FamilyActivity::class.java).apply {
                putExtra("chat_id", chatId)
                putExtra("message_id", "")
                putExtra("from", from)
                putExtra("family_id", familyId)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(this)
            }
        }
    }

    /**
     * Opens the family chat of the user's own family.
     */
    fun openMyFamily(context: Context?, family: Family, from: String) {
        // Passes the family's chat id and id on to openFamily, which starts from the activity
        // ActivityHolder holds.
        openFamily(family.chatId, family.id, from)
    }

    fun openLorsaFenWaiting(
        activity: Activity?,
        from: String,
        payMode: String,
        type: String
    ) {
        Intent(activity, LorsaFenWaitingActivity::class.java).apply {
            putExtra("from", from)
            putExtra("pay_mode", payMode)
            putExtra("av_match_type", type)
            activity?.startActivity(this)
        }
    }

    /**
     * A generic launcher with no extras and no flags, used by the short open methods further down.
     */
    fun openActivityClass(context: Context?, cls: Class<*>) {
        Intent(context, cls).apply {
            context?.startActivity(this)
        }
    }

    fun openMyPrivilege(context: Context, memberShip: MemberShipBean) {
        Intent(context, MyPrivilegeActivity::class.java).apply {
            putExtra("privilege_user_data", memberShip)
            context.startActivity(this)
        }
    }

    /**
     * The word is put only when given, so AddCommonWordsActivity finds no "commonWord" key when
     * called without one.
     */
    fun openAddCommonWords(context: Context?, word: CommonWord? = null) {
        Intent(context, AddCommonWordsActivity::class.java).apply {
            if (word != null) {
                putExtra("commonWord", word)
            }
            context?.startActivity(this)
        }
    }

    /**
     * role and actionType are passed through unchanged under the "key_family_" keys.
     */
    fun openFamilyMemberList(
        context: Context?,
        familyId: String,
        role: FamilyRole,
        actionType: Int
    ) {
        Intent(context, FamilyMemberListActivity::class.java).apply {
            putExtra("family_id", familyId)
            putExtra("key_family_role", role)
            putExtra("key_family_action_type", actionType)
            context?.startActivity(this)
        }
    }

    /**
     * A safe call on the holder, so nothing opens when there is no holder or no held activity.
     */
    fun openAvMatchOrderSettings() {
        ActivityHolder.getInstance()?.activity?.let {
            it.startActivity(Intent(it, AVMatchOrderDispatchSettingActivity::class.java))
        }
    }

    /**
     * The family profile is found by chat id, not by family id.
     */
    fun openFamilyProfile(context: Context?, chatId: String, from: String) {
        Intent(context, FamilyProfileActivity::class.java).apply {
            putExtra("chat_id", chatId)
            putExtra("from", from)
            context?.startActivity(this)
        }
    }

    /**
     * Skips the open when context is null, and otherwise calls openGoddessInfo.
     */
    fun openGoddessInfoSafely(context: Context?) {
        context?.let { openGoddessInfo(it) }
    }

    fun openChatRoom(context: Context?, chatRoomId: String, from: String) {
        Intent(context, ChatRoomActivity::class.java).apply {
            putExtra("chatroom_id", chatRoomId)
            putExtra("from", from)
            context?.startActivity(this)
        }
    }

    /**
     * No extras are passed, and nothing starts when activity is null.
     */
    fun openGoddessWeek(activity: Activity?) {
        Intent(activity, GoddessWeekActivity::class.java).apply {
            activity?.startActivity(this)
        }
    }

    /**
     * money is put as an Int, and the two name fields may be null.
     */
    fun openInviteWithdrawInfo(
        context: Context,
        money: Int,
        userName: String?,
        userAccount: String?
    ) {
        Intent(context, InviteWithdrawInfoActivity::class.java).apply {
            putExtra("money", money)
            putExtra("user_name", userName)
            putExtra("user_account", userAccount)
            context.startActivity(this)
        }
    }

    /**
     * Returns the Intent without starting it, so the caller chooses when to start it. payMode and
     * type default to "", and NEW_TASK with CLEAR_TOP reuses a call screen already in the task.
     */
    fun createLorsaFenCallIntent(
        context: Context?,
        callParams: CallParams,
        isCaller: Boolean,
        payMode: String = "",
        type: String = ""
    ): Intent {
        return Intent(context, LorsaFenCallActivity::class.java).apply {
            putExtra("key_chat_call_call_param", callParams)
            putExtra("key_chat_call_is_caller", isCaller)
            putExtra("pay_mode", payMode)
            putExtra("av_match_type", type)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Matches createLorsaFenCallIntent but targets RallaLiaCallActivity and adds the "scene"
     * extra.
     */
    fun createRallaLiaCallIntent(
        context: Context?,
        callParams: CallParams,
        isCaller: Boolean,
        payMode: String = "",
        matchType: String = "",
        scene: String? = ""
    ): Intent {
        return Intent(context, RallaLiaCallActivity::class.java).apply {
            putExtra("key_chat_call_call_param", callParams)
            putExtra("key_chat_call_is_caller", isCaller)
            putExtra("pay_mode", payMode)
            putExtra("av_match_type", matchType)
            putExtra("scene", scene)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun openCongruenceFate(activity: Activity?) {
        Intent(activity, CongruenceFateActivity::class.java).apply {
            activity?.startActivity(this)
        }
    }

    /**
     * GlobalFlags.enabled picks the first register screen at call time. Both screens receive the
     * same model under "key_register_model".
     */
    fun openRegisterFlow(context: Context?, model: RegisterModel) {
        val intent = Intent(context, (if (GlobalFlags.enabled) RegisterLabelPurposeActivity::class.java else RegisterHopeTagActivity::class.java))
        intent.putExtra("key_register_model", model)
        context?.startActivity(intent)
    }

    fun openFakeChat(context: Context?, currentProgress: Int?) {
        Intent(context, FakeChatActivity::class.java).apply {
            putExtra("currentProgress", currentProgress)
            context?.startActivity(this)
        }
    }

    /** Opens a link or route key through LinkRouter; "windowize" (the room's minimize) turns the room into its float window. */
    fun open(context: Context, url: String?) {
        // Only the exact string "windowize" with an Activity context shrinks the room into its
        // float window. Called from a non-Activity context, "windowize" goes to
        // LinkRouter.navigate like any other url.
        if (url == "windowize" && context is Activity) RoomFloatWindowManager.instance.windowize(context)
        else LinkRouter.navigate(context, url)
    }

    /**
     * Passes source as pageFrom and leaves withdrawEnter at false.
     */
    fun openVerifyHumanWrapper(context: Context?, source: String?) {
        openVerifyHuman(context, source)
    }

    fun checkFamilyCreatePermission(fragment: MainFamilyFragment, from: String) {
        // Runs the permission check's click handler directly on the fragment's root view.
        // requireView throws if the fragment has no view yet, so it must be called after the view
        // exists.
        FamilyCreatePermissionCheckClick(fragment).invoke(fragment.requireView())
    }

    fun openCharge() {
        // Opens no screen. It shows the coin recharge dialog with "voice_call" as its source.
        showCoinRechargeDialog("voice_call")
    }

    /**
     * The wallet is the coin product list opened with "mine" as from.
     */
    fun openWallet(activity: Activity) {
        openCoinProductList(activity, "mine")
    }

    fun openEditUserInfo(activity: Activity) {
        openActivityClass(activity, UserProfileActivity::class.java)
    }

    /**
     * Certification is the human verification screen opened with "mine" as pageFrom.
     */
    fun openCertification(activity: Activity) {
        openVerifyHuman(activity, "mine")
    }

    /** The new-user reward page of a reward type: 2 the new-user tasks, 3 the withdrawal progress. */
    fun toNewUserReward(context: Context?, type: Int) {
        // Any type other than 2 or 3 matches no branch, and nothing is shown.
        when (type) {
            2 -> app.newuser.dialog.NewUserTaskDialog.show()
            3 -> app.newuser.dialog.NewUserWithdrawalTaskDialog.show()
        }
    }

    /**
     * "from_page" is fixed to "mine" for this entry.
     */
    fun openMyInvite(activity: Activity) {
        Intent(activity, InviteActivity::class.java).apply {
            putExtra("from_page", "mine")
            activity.startActivity(this)
        }
    }

    fun openWithdrawalPlaza(context: Context) {
        openActivityClass(context, WithdrawListActivity::class.java)
    }

    fun openSettings(context: Context) {
        openActivityClass(context, SettingActivity::class.java)
    }

    /**
     * Passes "vip_center" as from and an empty jump type.
     */
    fun openSkyDiamond(context: Context) {
        openVipProductList(context, "vip_center", "")
    }

    /**
     * Opens the visitor screen without "key_visitor_count", unlike openVisitorHistory.
     */
    fun openVisitorWeekly(context: Context) {
        openActivityClass(context, VisitorHistoryActivity::class.java)
    }

    /**
     * Goes to the same goddess info address as openGoddessInfo.
     */
    fun openGoddessSquareAboutInfo(context: Context) {
        openGoddessInfo(context)
    }

    /** The match maker center and the goddess mall are pages of the server's route table. */
    fun openMatchMakerCenter(context: Context) {
        LinkRouter.navigate(context, "matchMakerCenter")
    }

    /**
     * Like openMatchMakerCenter, this passes a route key, "goddessMall", rather than an address.
     */
    fun openGoddessMallCenter(context: Context) {
        LinkRouter.navigate(context, "goddessMall")
    }

    /**
     * Opens GoddessIncomeActivity through the generic launcher with no extras.
     */
    fun openUserGoddessIncome(context: Context) {
        openActivityClass(context, GoddessIncomeActivity::class.java)
    }

    /**
     * The personal point account is GuildIncomeStatisticsActivity, opened with no extras.
     */
    fun openPersonalPointAccount(context: Context) {
        openActivityClass(context, GuildIncomeStatisticsActivity::class.java)
    }

    /**
     * The help center is QaActivity, opened with no extras.
     */
    fun openHelpCenter(activity: Activity) {
        openActivityClass(activity, QaActivity::class.java)
    }

    /**
     * "My right" opens VipMineActivity with no extras.
     */
    fun openMyRight(activity: Activity) {
        openActivityClass(activity, VipMineActivity::class.java)
    }
}
