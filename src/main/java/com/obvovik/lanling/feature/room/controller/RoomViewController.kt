/*
 * Drives the voice room screen for RoomActivity. Construction sets the title margin, wires the
 * message list and animation views, binds RoomEventHandler and, through the audio permission
 * check, enters the room. Entering requests room, family and rank data, installs a new engine with
 * this controller as its lifecycle listener, and joins the message channel. Channel callbacks
 * arrive here: "action" subtypes drive seats, red packets, auction pages and effects, while other
 * messages pass showMessage's receiver filter into the list. Room snapshots flow through
 * onRoomUpdated into the room field and the view model, and exitRoom leaves the channel.
 */
package com.obvovik.lanling.feature.room.controller

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.AudioManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.KeyboardUtils
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import util.activity.ActivityStack
import e.i0.app.init.ToastHelper
import app.user.UserSession as UserData
import app.user.UserManager as UserInfoProvider
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import app.storage.MmkvStore.MmkvFactory
import com.obvovik.base.utils.time.CountDown
import com.obvovik.base.utils.time.ServerTime
import com.obvovik.lanling.common.time.TimeFormatter
import com.obvovik.lanling.databinding.ActivityRoomBinding
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.event.family.riding.RoomEnterRidingEvent
import com.obvovik.lanling.event.torvilin.TorviLinAllGrayListEvent
import com.obvovik.lanling.event.torvilin.bean.RedPacketGrayBean
import com.obvovik.lanling.event.torvilin.bean.RedPacketInfoBean
import com.obvovik.lanling.event.room.FamilyRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyRoomTopRankEvent
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent
import com.obvovik.lanling.event.room.RoomEvent
import com.obvovik.lanling.event.room.RoomHistoryMessageEvent
import com.obvovik.lanling.event.room.RoomRankItem
import com.obvovik.lanling.event.room.WeddingAllCharmEvent
import com.obvovik.lanling.event.room.WeddingEndTimeEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.main.activity.MainActivity
import app.gift.dialog.GiftTurntableDialog
import app.gift.anim.GiftAnimInfo
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.data.RoomMessageBuilder
import app.room.enter.RedPacketChecker
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionSyncPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctioneerPage
import app.room.event.RoomTopRankFragment
import com.obvovik.lanling.feature.room.fragment.LantaRenMarryFragment
import com.obvovik.lanling.feature.room.fragment.LantaRenStandardFragment
import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionFragment
import app.lantaren.match.DownSeatMembers
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.RoomInfo
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.room.model.SelfInfo
import app.room.message.data.TextGameMessage
import app.room.message.data.TorviLinMessage
import app.room.message.data.LorsaFenMessage
import app.room.message.data.MentionMessage
import app.room.message.system.data.SystemAnnouncementMessage
import app.room.message.system.data.GiftMessage
import app.room.message.system.data.UnsupportedMessage
import app.room.message.system.data.WelcomeMessage
import app.room.message.holder.RoomTextGameMessageViewHolder
import app.room.message.holder.RoomTorviLinMessageViewHolder
import app.room.message.holder.RoomTextMessageViewHolder
import app.room.message.system.holder.SystemAnnouncementViewHolder
import app.room.message.system.holder.SystemGiftViewHolder
import app.room.message.system.holder.SystemHtmlViewHolder
import app.room.message.system.holder.WelcomeItemHolder
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import app.room.message.viewmodel.RoomMessageViewModel
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.init2.GiftAnimManager
import e.i0.app.config.ApiUrls as HttpUrls
import com.obvovik.lanling.router.Router
import app.room.effect.BarrageRenderer

import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.ExitLantaRenScreen2AudioSingleEvent
import com.obvovik.lib_av.ExitLantaRenScreen2FamilyActivityEvent
import app.av.rtc.proxy.AgoraRoomProxy as AgoraEngine
import app.av.rtc.proxy.JoinRoomCallback as JoinChannelCallback
import com.obvovik.lib_av.listener.LantaRenLifecycleListener
import app.av.agora.AgoraRoomEngine as RtcEventDispatcher
import app.av.agora.AgoraRoomEngine as LantaRenManager
import com.obvovik.lib_av.message.ChannelMessage
import executor.MainHandler as UiHandler
import app.room.events.EmptyNormalDialogCallback
import app.room.events.GiftAnimationCallback
import app.room.events.GiftAnimationListener
import app.room.events.MountAnimationCallback
import app.room.events.MountAnimationListener
import app.room.events.NoOpAudioFocusListener
import app.room.events.NoOpRunnable
import app.room.events.RoomEventHandler
import app.room.events.SvgaCleanupCallback
import app.list.MultiTypeAdapter as ListDataAdapter
import callback.ResultCallback
import async.supplyAsync
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.Queue
import java.util.Timer
import java.util.TimeZone
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 房间View控制器 （处理View布局结构修改）
 */
class RoomViewController(val activity: RoomActivity, val viewBinding: ActivityRoomBinding) :
    LantaRenLifecycleListener {

    /**
     * Time in the voice channel in seconds, as last pushed by onRoomDurationChanged. exitRoom logs
     * it as the stay duration.
     */
    var roomDuration: Long = 0L
    var pendingFlag = false
    /**
     * Wall-clock ms when this user last became a broadcaster, set in onClientRoleChanged. The
     * switch back to audience logs the time since then in seconds.
     */
    var mountStart = 0L
    /**
     * The one red packet countdown timer. startRedPacketTimer cancels it before scheduling a new
     * one, so calls through it never leave two countdowns running.
     */
    var timer: Timer? = null
    /**
     * Entry source from the intent extra "from", read again in enterRoom.
     */
    var from: String? = null
    /**
     * Subscription of the once-a-minute room stay report started in enterRoom.
     */
    var reportDisposable: Disposable? = null
    var pendingDisposable: Disposable? = null
    /**
     * Owner seat of the latest snapshot that has owner info. showGiftDialog preselects its user
     * when userForGift is null.
     */
    var seatInfo: SeatInfo? = null
    /**
     * Current room: set on the first snapshot and merged with update() afterwards. It stays null
     * until room info arrives, so exitRoom, refreshSetSeatButton and the role and mute code skip
     * their work until then.
     */
    var room: Room? = null
    var bannerShowing = false
    var giftDisposable: Disposable? = null
    /**
     * True while a gift animation is loading or playing. Gift notices that arrive while it is set
     * go into giftQueue instead of starting at once.
     */
    var giftPlaying = false
    /**
     * When non-null, exitRoom leaves the channel with keepAlive true, keeps the engine listeners
     * in place and runs this event's action.
     */
    var exitFamilyEvent: ExitLantaRenScreen2FamilyActivityEvent? = null
    var exitAudioEvent: ExitLantaRenScreen2AudioSingleEvent? = null
    /**
     * Gift target chosen elsewhere; it takes priority over the owner seat's user when the gift
     * dialog opens.
     */
    var userForGift: User? = null
    /**
     * Countdown read by onCountDownTick; its ticking subscription, countDownDisposable, is
     * disposed once the countdown reports it has expired.
     */
    var countDown: CountDown? = null
    var countDownDisposable: Disposable? = null
    /**
     * Mount counterpart of giftPlaying. It is set by playMountAnimation and cleared by
     * clearMountAnimation, or at once when a model has nothing playable.
     */
    var mountPlaying = false
    var mountDisposable: Disposable? = null

    /** The screen's views, under the name the click handlers use. */
    val binding: ActivityRoomBinding get() = viewBinding

    /** When the screen was opened (ms). */
    val joinTime = System.currentTimeMillis()

    /** The stay in the voice channel so far in ms (roomDuration is in seconds). */
    val stayDuration: Long get() = roomDuration * 1000

    /**
     * Taken from the activity's ViewModelProvider, so every user of the same activity scope gets
     * this instance. Its auctionListener decides whether auction pages from the channel are
     * applied.
     */
    val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by lazy {
        ViewModelProvider(activity).get(AuctionRoomInfoViewModel::class.java)
    }
    /**
     * Room id from the intent. Many methods use roomId!! and throw if the extra was missing.
     */
    var roomId: String? = activity.intent.getStringExtra("key_room_id")
    /** The auction view model, for the dialog callbacks. */
    fun auctionViewModel() = auctionRoomInfoViewModel

    /**
     * Activity-scoped LiveData holder that this controller fills with room snapshots, down-seat
     * lists, head frames, speaking tags and game announcements.
     */
    val lantaRenViewModel: RoomMessageViewModel by lazy {
        ViewModelProvider(activity).get(RoomMessageViewModel::class.java)
    }
    /**
     * Tag shared by the room requests this instance sends. The companion reports and the
     * new-people pop request use fresh tags instead.
     */
    val requestTag = Any()
    /**
     * Game type of the last applied snapshot. It is blank until the first one, so the first
     * snapshot always swaps in a game fragment.
     */
    var roomGame = ""
    /**
     * Follow state: -1 before any self info, 1 after a not-following update, 2 once following.
     * onSelfInfoUpdated plays the follow animation only when moving into 2.
     */
    var followState = -1
    val audioFocusListener: AudioManager.OnAudioFocusChangeListener = NoOpAudioFocusListener.INSTANCE
    /**
     * Chat list adapter. Holders are registered per item type in init, and addMessageItem appends
     * to its dataList.
     */
    var adapter: ListDataAdapter<LorsaFenMessage> = ListDataAdapter()
    val entrySpecialEffectsHelper: BarrageRenderer by lazy { BarrageRenderer() }
    val allChannelMessageHelper: AllChannelMessageHelper by lazy { AllChannelMessageHelper() }
    /**
     * Gifts waiting while another gift animation plays. offer and poll never block on this queue,
     * and it has no practical size limit.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    /**
     * Mount animations waiting their turn; clearMountAnimation empties it.
     */
    val mountQueue: Queue<GiftAnimInfo> = LinkedBlockingQueue()
    val mentionUsers: MutableList<User> = ArrayList()
    /**
     * Red packets announced in the room, wrapped as a synchronized list. startRedPacketTimer scans
     * it for the first entry not yet shown.
     */
    var redPacketList: MutableList<RedPacketGrayBean>? = Collections.synchronizedList(ArrayList<RedPacketGrayBean>())
    /**
     * Held as fields rather than created per use; each observer passes the new page to
     * onAuctioneerChanged or onAuctionedUserChanged.
     */
    val auctioneerObserver: Observer<AuctioneerPage> = Observer { onAuctioneerChanged(it) }
    val auctionedUserObserver: Observer<AuctionedUserPage> = Observer { onAuctionedUserChanged(it) }

    init {
        val mmkv = MmkvFactory.getDefaultKv()
        // Status bar height from the system dimen resource; 0 when that resource id is not found.
        val resourceId: Int = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val systemTopBarHeight = if (resourceId > 0) {
            Resources.getSystem().getDimensionPixelSize(resourceId)
        } else 0
        // A stored notch height under "key_notch_height" wins; the system height is only the
        // default.
        val systemTopBarHeightFromMMKV = mmkv.getInt("key_notch_height", systemTopBarHeight)
        val layoutParams = viewBinding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Example: a top padding of 0 and a stored height of 72 px give a top margin of 72,
        // placing the title below the status bar.
        layoutParams.topMargin = viewBinding.titleLayout.paddingTop + systemTopBarHeightFromMMKV
        viewBinding.titleLayout.layoutParams = layoutParams

        // Maps each item type id to the holder class that draws it, all with the same count
        // argument.
        adapter.registerViewHolder(1, null, RoomTextMessageViewHolder::class.java, 20)
        adapter.registerViewHolder(2, null, RoomTextGameMessageViewHolder::class.java, 20)
        adapter.registerViewHolder(500, null, SystemAnnouncementViewHolder::class.java, 20)
        adapter.registerViewHolder(600, null, RoomTorviLinMessageViewHolder::class.java, 20)
        adapter.registerViewHolder(400, null, SystemGiftViewHolder::class.java, 20)
        adapter.registerViewHolder(200, null, WelcomeItemHolder::class.java, 20)
        adapter.registerViewHolder(300, null, SystemHtmlViewHolder::class.java, 20)
        // No off-screen view cache, so rows scrolled back into view are rebound through the
        // adapter rather than reused as they were.
        viewBinding.messageList.setItemViewCacheSize(0)
        viewBinding.messageList.adapter = adapter

        // The mount and gift SVGA views and the two animation views get callbacks or listeners
        // that are handed this controller.
        val mountView = viewBinding.mountSvgaView
        mountView.callback = MountAnimationCallback(mountView, this)
        viewBinding.giftSvgaView.callback = GiftAnimationCallback(this)
        viewBinding.vapAnimationView.setAnimListener(GiftAnimationListener(this))
        viewBinding.vapAnimationMount.setAnimListener(MountAnimationListener(this))

        // Sets the gift button and its badges from the user's config before any room data loads.
        refreshGiftButton()

        // Binds a RoomEventHandler that wraps this controller to the activity on AppEventBus.
        AppEventBus.bindContainerAndHandler(activity, RoomEventHandler(this))

        // Requests audio focus with a listener that ignores focus changes. If the audio service is
        // missing, the request is skipped.
        val am: AudioManager? = CommonUtils.getAppContext().getSystemService("audio") as? AudioManager
        am?.requestAudioFocus(audioFocusListener, 0, 2)

        // Asks for the permission when it is missing. Without it the activity finishes, and go never runs.
        checkPermissionForAudio(Runnable { enterRoom() }, Runnable { activity.finish() })

        initBind()
    }

    /** Only checks the permission (the entry asks through the checkPermissionForAudio extension, which this hid under the same name). */
    private fun checkPermissionForAudioGranted(success: Runnable, fail: Runnable) {
        // Waits until the lifecycle is at least CREATED, then runs exactly one of the two
        // callbacks without prompting for the permission.
        activity.lifecycleScope.launchWhenCreated {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                success.run()
            } else {
                fail.run()
            }
        }
    }

    private fun initBind() {
        // Opens the top-ranking sheet for this room; it needs roomId.
        viewBinding.topRankButton.setOnClickListener {
            val dialog = RoomTopRankFragment()
            dialog.roomId = roomId!!
            dialog.show(activity.supportFragmentManager, RoomTopRankFragment.TAG)
        }
        CommonUtils.setOnClickListener(viewBinding.tvGame, GameDialogClick(this))
        CommonUtils.setOnClickListener(viewBinding.followButton, FollowClick(this))
        CommonUtils.setOnClickListener(viewBinding.close, RoomEditClick(this))
        CommonUtils.setOnClickListener(viewBinding.share, ShareRoomClick(this))
        CommonUtils.setOnClickListener(viewBinding.announcementButton) {
            showAnnouncementDialog(viewBinding.announcementButton)
        }
        CommonUtils.setOnClickListener(viewBinding.weddingAnnouncementButton) {
            showAnnouncementDialog(viewBinding.weddingAnnouncementButton)
        }
        CommonUtils.setOnClickListener(viewBinding.setSeatButton, TakeOrLeaveMicClick(this))
        CommonUtils.setOnClickListener(viewBinding.micButton, MuteSelfVoiceClick(this))
        CommonUtils.setOnClickListener(viewBinding.applyCount, RoomActionClick(this))
        // Send key: sends the text with its mentions, then hides the keyboard and clears the input
        // even when the text was blank. Other editor actions return false.
        viewBinding.messageInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content = viewBinding.messageInput.text.toString()
                // Empty or blank text is dropped: nothing is logged or sent.
                if (content.isNotEmpty() && !content.isBlank()) {
                    val event = CommonUtils.createBundleWrapper("av_room_send_message")
                    CommonUtils.putStringParam(event, "room_id", roomId!!)
                    CommonUtils.putStringParam(event, "uid", UserData.getInstance().uid)
                    // The analytics event is logged before the message is built.
                    CommonUtils.logBundleWrapper(event)

                    val filterMentionUsers: MutableList<User> = ArrayList()
                    // Keeps only mentions whose name is still in the text. Example: pick Ann and
                    // Bo, then erase "@Bo " by hand, and only Ann is sent.
                    for (user in mentionUsers) if (content.contains(user.name)) filterMentionUsers.add(user)
                    // A user picked twice collapses to one entry, insofar as User's equality
                    // treats the two as equal.
                    val removeDuplicateUsers = HashSet(filterMentionUsers)
                    // Cleared before sending, so the next message starts with no mentions.
                    mentionUsers.clear()

                    if (CommonUtils.isNotBlank(content)) {
                        val builder = RoomMessageBuilder.newBuilder()
                        // Each kept mention goes into a JSON list as the user's own JSON form.
                        val mentionList = JsonData.newList()
                        for (user in removeDuplicateUsers) {
                            mentionList.put(user.toJson())
                        }
                        builder.mentionList = mentionList
                        builder.type = "text"
                        builder.text = content
                        builder.send()
                    }
                }
                KeyboardUtils.hideSoftInput(viewBinding.messageInput)
                viewBinding.messageInput.text.clear()
                viewBinding.messageInput.clearFocus()
                // Returning true consumes the send action.
                true
            } else {
                false
            }
        }
        // Backspace right after a finished mention deletes the whole "@name " at once instead of
        // one character.
        viewBinding.messageInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                val currentText: String = viewBinding.messageInput.text.toString()
                if (currentText.isEmpty()) return@setOnKeyListener false
                val index: Int = viewBinding.messageInput.selectionStart
                viewBinding.messageInput.selectionEnd
                // With the cursor at the start there is nothing before it to delete.
                if (index <= 0) return@setOnKeyListener false
                val beforeCursor = currentText.substring(0, index)
                val atIndex = beforeCursor.lastIndexOf('@')
                // No '@' before the cursor means there is no mention to remove.
                if (atIndex == -1) return@setOnKeyListener false
                val mention = beforeCursor.substring(atIndex)
                // 光标前是完整的 "@昵称 " 时整段删除
                if (mention.indexOf('@') == 0 && mention.indexOf(' ') == mention.length - 1) {
                    // Example: "hi @Ann " with the cursor after the space gives atIndex 3 and
                    // mention "@Ann ", whose only space is its last character, so characters 3 to
                    // 8 go and the cursor returns to 3. A name that contains a space fails this
                    // check, and normal deletion happens.
                    val input = viewBinding.messageInput
                    input.setText(input.text.delete(atIndex, mention.length + atIndex))
                    input.setSelection(atIndex)
                    // Strips the '@' and the trailing space to get the name. Only the first user
                    // with that name is removed.
                    val name = mention.substring(1, mention.length - 1)
                    for ((position, user) in mentionUsers.withIndex()) {
                        if (user.name == name) {
                            mentionUsers.removeAt(position)
                            break
                        }
                    }
                    // Returning true swallows the key so the default delete does not remove
                    // another character.
                    return@setOnKeyListener true
                }
            }
            // Other keys and unmatched backspaces fall through to normal handling.
            false
        }
        CommonUtils.setOnClickListener(viewBinding.belvoVexButton, BelvoVexEntryClick(this))
        CommonUtils.setOnClickListener(viewBinding.giftButton) {
            showGiftDialog()
        }
        viewBinding.newPeopleGiftButton.setOnClickListener { showGiftDialog() }
        CommonUtils.setOnClickListener(viewBinding.familyButton, FamilyChatClick(this))
        CommonUtils.setOnClickListener(viewBinding.ivSendRed, SendRedPacketClick(this))
        CommonUtils.setOnClickListener(viewBinding.chatButton, RoomChatUsersClick(this))
        CommonUtils.setOnClickListener(viewBinding.onlinePeople, RoomOnlineUsersClick(this))
        CommonUtils.setOnClickListener(viewBinding.lottieTorviLin, TorviLinTimeClick(this))
    }

    private fun parseMessageItem(message: ChannelMessage): LorsaFenMessage? {
        // Asks the user cache to load the sender if it is not held yet.
        UserInfoProvider.instance.loadIfAbsent(message.fromUid)
        // Maps type and subtype to a list item. For example, type "system" with subtype "gift"
        // becomes a GiftMessage. Types not listed return null, which addMessageItem ignores.
        when (message.type) {
            "red_paper" -> return TorviLinMessage(message.content())
            "text" -> return MentionMessage(message.content())
            "system" -> {
                when (message.subtype) {
                    "roomAnnouncement" -> return SystemAnnouncementMessage(message.content())
                    "gift" -> return GiftMessage(message.content())
                    "html" -> return UnsupportedMessage(message.content())
                    "emoji" -> return TextGameMessage(message.content())
                    "welcome" -> return WelcomeMessage(message.content())
                }
                // A system subtype not listed above still gets a row: an UnsupportedMessage with
                // empty sender, receiver and payload, a fixed notice text, and the incoming type,
                // subtype and creation time.
                val jsonData = JsonData.newMap()
                jsonData.put(ChannelMessage.KEY_FROM_UID, "")
                jsonData.put(ChannelMessage.KEY_TYPE, message.type)
                jsonData.put(ChannelMessage.KEY_SUBTYPE, message.subtype)
                jsonData.put(ChannelMessage.KEY_TEXT, "【该版本不支持该消息】")
                jsonData.put(ChannelMessage.KEY_TO_UID, "")
                jsonData.put(ChannelMessage.KEY_PAYLOAD, "")
                jsonData.put(ChannelMessage.KEY_CREATE_TIME, message.createTime)
                return UnsupportedMessage(jsonData)
            }
        }
        return null
    }

    fun recreateActivity() {
        activity.recreate()
    }

    private fun showNewPeoplePop() {
        // Shows the turntable dialog, then tells the server through the new-people pop read URL.
        GiftTurntableDialog.show(activity.supportFragmentManager)
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(HttpUrls.NEW_PEOPLE_POP_READ)
        request.enqueue()
    }

    override fun onUserJoined(fuid: String) {
        // Only this user's own join triggers a room info refresh, without the family or rank
        // requests.
        if (UserData.getInstance().isSelf(fuid)) {
            val request = JsonEventRequest(requestTag, RoomEvent::class.java)
            request.requestData.setRequestUrl(HttpUrls.ROOM_INFO)
            request.requestData.addQueryData("roomId", roomId)
            request.enqueue()
        }
    }

    override fun onChannelMessage(message: ChannelMessage) {
        val messageType = message.type
        // Each "action" subtype is handled in the when below. Every action message is then also
        // offered to the auction dispatcher further down.
        if (messageType == "action") {
            when (message.subtype) {
                "roomEnterRidingAnim" -> {
                    val payload = message.payload
                    if (payload != null) {
                        RoomEnterRidingEvent(payload).post()
                    }
                }

                "roomAuctionResultHeadFrame" -> {
                    val payload = message.payload
                    if (payload != null) {
                        // The three head frame subtypes each feed their own view model field:
                        // update here, select and common further down.
                        lantaRenViewModel.headFrameUpdateData.value = HeadFrameProductEvent(payload)
                    }
                }

                "popupGiftPacket" -> {
                    // Deferred until the activity is at least CREATED, because it opens a dialog
                    // through the fragment manager.
                    activity.lifecycleScope.launchWhenCreated {
                        showGiftDialog()
                    }
                }

                "operateUserVoice" -> {
                    // Applies only when this user is the target and the payload holds a room. The
                    // server is told the combined self-mute or voice-ban state.
                    val roomJson = message.payload?.optJson("room")
                    if (roomJson != null && UserData.getInstance().isSelf(message.toUid)) {
                        val room = Room(roomJson)
                        val uid = UserData.getInstance().uid
                        val roomId = roomId!!
                        // Example: muteStatus false and banVoiceStatus true give mute true and the
                        // disable-voice toast.
                        val mute = room.selfInfo.muteStatus || room.selfInfo.banVoiceStatus
                        val request = JsonEventRequest(requestTag, MuteSelfVoiceEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(HttpUrls.MUTE_SELF_VOICE)
                        requestData.addQueryData("userId", uid)
                        requestData.addQueryData("roomId", roomId)
                        requestData.addQueryData("mute", mute)
                        request.enqueue()
                        ToastHelper.getInstance().showToastRes(
                            if (room.selfInfo.banVoiceStatus) R.string.family_room_action_disable_user_voice_toast
                            else R.string.family_room_action_enable_user_voice_toast
                        )
                    }
                }

                "updateRoomInfo", "modifyRoomAdministration", "cancelRoomAdministration" -> {
                    // Three server notices share one path: the payload's room is merged through
                    // onRoomUpdated.
                    val roomJson = message.payload?.optJson("room")
                    if (roomJson != null) {
                        onRoomUpdated(Room(roomJson))
                    }
                }

                "roomAuctionHeadFrame" -> {
                    val payload = message.payload
                    if (payload != null) {
                        lantaRenViewModel.headFrameSelectData.value = HeadFrameProductEvent(payload)
                    }
                }

                "auctionInviteDownSeat" -> {
                    // Takes this user off the seat when the auction notice targets them.
                    if (UserData.getInstance().isSelf(message.toUid)) setSeat(roomId!!, false, null)
                }

                "roomRedPacket" -> {
                    // Red packet notice; it is tracked only when the payload has a "redPacket"
                    // object.
                    val dataBuffer = message.payload?.optJson("redPacket")
                    if (dataBuffer != null) {
                        val redPacketGrayBean = RedPacketGrayBean()
                        redPacketGrayBean.isShowed = false
                        redPacketGrayBean.userId = message.fromUid
                        val infoBean = RedPacketInfoBean()
                        infoBean.id = dataBuffer.optString("redPacketId")
                        infoBean.title = dataBuffer.optString("title")
                        infoBean.canGrabTimestamp = dataBuffer.optLong("canGrabTimestamp")
                        redPacketGrayBean.redPacketInfo = infoBean
                        // A positive grab time is added and starts or restarts the countdown. The
                        // timer always shows the first unshown packet, so a new one waits behind
                        // earlier ones still counting.
                        if (redPacketGrayBean.redPacketInfo?.canGrabTimestamp!! > 0L) {
                            redPacketList?.add(redPacketGrayBean)
                            startRedPacketTimer()
                        } else {
                            // With no grab time, the packet is marked shown so the countdown skips
                            // it, and it is checked at once.
                            redPacketGrayBean.isShowed = true
                            redPacketList?.add(redPacketGrayBean)
                            val redPacketInfo = redPacketGrayBean.redPacketInfo
                            if (redPacketInfo != null) {
                                RedPacketChecker.checkRedPacket(requestTag, redPacketInfo.id!!)
                            }
                        }
                    }
                }

                "updateDownSeatList" -> {
                    val list = message.payload?.optJson("downSeatInfo")
                    if (list != null) {
                        // Down-seat list goes into messageData, the same field onRoomUpdated fills
                        // from a snapshot.
                        lantaRenViewModel.messageData.value = DownSeatMembers(list)
                    }
                }

                "updateFamilyInfo" -> {
                    val familyJson = message.payload?.optJson("familyInfo")
                    val family: Family? = if (familyJson != null) Family(familyJson) else null
                    if (family != null) {
                        // Only a payload with family info updates the family button.
                        onFamilyUpdated(family)
                    }
                }

                "inviteSetSeat" -> {
                    // Seat invitation: runs once the activity is at least CREATED, only for the
                    // invited user, and with no seat number.
                    activity.lifecycleScope.launchWhenCreated {
                        if (UserData.getInstance().isSelf(message.toUid)) setSeat(roomId!!, true)
                    }
                }

                "weedingEndTime" -> {
                    val payload = message.payload
                    if (payload != null) {
                        WeddingEndTimeEvent(payload).post()
                    }
                }

                "auctionInviteSetSeat" -> {
                    activity.lifecycleScope.launchWhenCreated {
                        if (UserData.getInstance().isSelf(message.toUid)) setSeat(roomId!!, true)
                    }
                }

                "operateRoom" -> {
                    // Reloads room, family and top-rank info.
                    requestRoomInfo(roomId!!)
                }

                "roomCommonHeadFrame" -> {
                    val payload = message.payload
                    if (payload != null) {
                        lantaRenViewModel.headFrameData.value = HeadFrameProductEvent(payload)
                    }
                }

                "roomEntrySpecialEffectOrMount" -> {
                    val data = message.payload
                    if (data != null) {
                        val event = EntrySpecialEffectOrMountEvent(Any(), data)
                        val helper = entrySpecialEffectsHelper
                        val roomView = viewBinding.avRoomBarrageLevelLayout
                        // A barrage that arrives while another is playing is dropped, not queued.
                        if (!helper.playing) {
                            helper.showBarrage(roomView, event, false)
                        }
                    }
                }

                "forceCloseRoom" -> {
                    // The payload maps upper-cased role names to close texts; for example, role
                    // "owner" reads key "OWNER". A missing key falls back to a default text, and a
                    // missing map gives a null toast text. The activity finishes in every case.
                    val messages = message.payload?.optJson("message")?.optMapOrNew()
                    val text: String? = if (messages == null) {
                        null
                    } else {
                        val role = room?.selfInfo?.role?.toUpperCase(Locale.getDefault())
                        messages.optString(role, "房间已关闭")
                    }
                    ToastHelper.getInstance().showToast(text, true)
                    activity.finish()
                }

                "weedingAllRich" -> {
                    val payload = message.payload
                    if (payload != null) {
                        WeddingAllCharmEvent(payload).post()
                    }
                }

                "modifySetSeatQueue" -> {
                    // A seat queue change aimed at this user puts them on a seat with no seat
                    // number.
                    if (UserData.getInstance().isSelf(message.toUid)) setSeat(roomId!!, true, null)
                }

                "kickOutSeat" -> {
                    if (UserData.getInstance().isSelf(message.toUid)) setSeat(roomId!!, false, null)
                }

                "topRankUpdate" -> {
                    val boardItem = message.payload?.optJson("boardItem")
                    if (boardItem != null) {
                        // Posted with requestTag, like the top-rank request in requestRoomInfo.
                        FamilyRoomTopRankEvent(requestTag, boardItem).post()
                    }
                }

                "auctionAddPrice" -> {
                    val key = message.payload?.optString("key")
                    if (key != null) {
                        // Payload entries become Gift.Payload items for the SVGA's dynamic parts.
                        val payloads = CommonUtils.mapList(message.payload?.optJson("payload")) { rawData: JsonData ->
                            Gift.Payload(rawData)
                        }
                        // Each bid adds its own view, so several can play over each other.
                        // SvgaCleanupCallback gets the view and this controller.
                        val svgaImage = SVGAImageView(activity)
                        viewBinding.auctionAnimationContainer.addView(svgaImage)
                        svgaImage.callback = SvgaCleanupCallback(svgaImage, this)
                        GiftAnimManager.loadSvga(key).subscribe({ entity: SVGAVideoEntity ->
                            val svgaDrawable = SVGADrawable(entity, GiftAnimManager.buildPayloads(payloads))
                            svgaImage.clearsAfterDetached = false
                            svgaImage.setImageDrawable(svgaDrawable)
                            // Plays once.
                            svgaImage.loops = 1
                            svgaImage.startAnimation()
                        }, {
                            // A load failure removes every view in the container, including any
                            // that are still playing.
                            viewBinding.auctionAnimationContainer.removeAllViews()
                        })
                    }
                }
            }

            // Auction pages apply only while the view model has a listener. "auctionSync" reloads
            // everything; other known subtypes that have a payload are applied one page at a time.
            val dispatcher = auctionRoomInfoViewModel.auctionListener
            if (dispatcher != null && message.type == "action") {
                if ("auctionSync" == message.subtype) {
                    dispatcher.viewModel.loadAuctionAllInfo()
                } else {
                    val payload = message.payload
                    val auctionMessage: AuctionSyncPage? = when (message.subtype) {
                        "auctionBoard" -> if (payload != null) AuctionBoardPage(payload) else null
                        "auctionItems" -> if (payload != null) AuctionItemsPage(payload) else null
                        "auctioneer" -> if (payload != null) AuctioneerPage(payload) else null
                        "auctionResult" -> if (payload != null) AuctionResultPage(payload) else null
                        "auctionedUser" -> if (payload != null) AuctionedUserPage(payload) else null
                        else -> null
                    }
                    if (auctionMessage != null) {
                        dispatcher.applySync(auctionMessage, false)
                    }
                }
            }
        } else if (messageType == "system") {
            // Gift notices both animate and appear in the chat. While an animation plays, the gift
            // waits in giftQueue.
            if (message.subtype == "gift") {
                val giftInfo: JsonData? = message.payload?.optJson("giftInfo")
                if (giftInfo != null) {
                    val gift = NormalGift(0, giftInfo)
                    if (giftPlaying) {
                        giftQueue.offer(gift)
                    } else {
                        playGiftAnimation(gift)
                    }
                }
                showMessage(message)
            } else {
                showMessage(message)
            }
        } else {
            showMessage(message)
        }
    }

    fun showMessage(message: ChannelMessage) {
        // Messages addressed to another user are dropped. Those with a blank or missing receiver,
        // or sent to this user, are shown.
        if (!UserData.getInstance().isSelf(message.toUid)) {
            if (!message.toUid.isNullOrBlank()) {
                return
            }
        }
        // Parsing goes through supplyAsync, and the result, which may be null, goes to
        // addMessageItem.
        supplyAsync({ parseMessageItem(message) }, { item -> addMessageItem(item) })
    }

    fun exitRoom() {
        // With no room loaded there is no exit request, no channel leave and no exit action.
        val room = room ?: return
        val event = CommonUtils.createBundleWrapper("av_room_exit")
        CommonUtils.putStringParam(event, "room_id", room.roomInfo.roomId)
        CommonUtils.putStringParam(event, "room_model", room.roomInfo.tag)
        // Duration is in seconds, as roomDuration holds it.
        CommonUtils.putLongParam(event, "duration", roomDuration)
        CommonUtils.logBundleWrapper(event)

        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(HttpUrls.ROOM_EXIT)
        request.requestData.addQueryData("roomId", roomId)
        request.enqueue()

        // Clears the shared audio state and drops to audience before leaving the channel.
        AudioStateManager.updateCurrentAudioState(null)
        LantaRenManager.instance.setClientRole("audience")
        val channelId = room.roomInfo.channelId
        // A pending family handover keeps the channel alive and leaves the engine listeners as
        // they are. Otherwise both listeners are cleared, so this controller gets no more engine
        // callbacks.
        val keepAlive = exitFamilyEvent != null
        LantaRenManager.instance.engine?.leaveChannel(channelId, keepAlive)
        if (exitFamilyEvent == null) {
            val manager = LantaRenManager.instance
            if (manager.engine != null) {
                RtcEventDispatcher.current.listener = null
            }
            manager.lifecycleListener = null
        }
        // Both exit actions run when set, the family one first.
        exitFamilyEvent?.action?.run()
        exitAudioEvent?.action?.run()
    }

    fun startRedPacketTimer() {
        // Cancels any running countdown before choosing the next packet.
        timer?.cancel()
        val list = redPacketList ?: return
        // Picks the first packet that has not been shown and has info; if there is none, no timer
        // starts.
        val data: RedPacketGrayBean = list.firstOrNull {
            !it.isShowed && null != it.redPacketInfo
        } ?: return

        // Formats the remaining ms as minutes:seconds in UTC so no zone offset shifts it. For
        // example, 65,000 ms shows "01:05".
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Only packets with a grab time show the countdown row and play the animation.
        if (data.redPacketInfo?.canGrabTimestamp!! > 0L) {
            val remain = data.redPacketInfo?.canGrabTimestamp!! - ServerTime.getInstance().serverCurrentTime
            activity.findViewById<TextView>(com.obvovik.lanling.R.id.tv_red_paper_time).text = simpleDateFormat.format(remain)
            activity.findViewById<LinearLayout>(com.obvovik.lanling.R.id.ll_red_timer).visibility = View.VISIBLE
            activity.findViewById<LottieAnimationView>(com.obvovik.lanling.R.id.lottie_red_paper).playAnimation()
            // The label's tag holds the packet id for the countdown's tap handler.
            activity.findViewById<TextView>(com.obvovik.lanling.R.id.tv_red_paper_time).tag = data.redPacketInfo?.id
        }

        val newTimer = Timer()
        timer = newTimer
        // Ticks every second, starting after one second. The task runs on the timer thread, so the
        // view work moves to the UI thread.
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    val remain = data.redPacketInfo?.canGrabTimestamp!! - ServerTime.getInstance().serverCurrentTime
                    // While time remains the label updates. Once past, the row hides, the packet
                    // is marked shown and checked with the server, and the next unshown packet, if
                    // any, gets its own timer.
                    if (remain >= 0L) {
                        activity.findViewById<TextView>(com.obvovik.lanling.R.id.tv_red_paper_time).text = simpleDateFormat.format(remain)
                    } else {
                        activity.findViewById<LottieAnimationView>(com.obvovik.lanling.R.id.lottie_red_paper).cancelAnimation()
                        activity.findViewById<LinearLayout>(com.obvovik.lanling.R.id.ll_red_timer).visibility = View.GONE
                        data.isShowed = true
                        val redPacketInfo = data.redPacketInfo
                        if (redPacketInfo != null) {
                            RedPacketChecker.checkRedPacket(requestTag, redPacketInfo.id!!)
                        }
                        // This call cancels the timer that just fired before starting the next
                        // one.
                        startRedPacketTimer()
                    }
                }
            }
        }, 1000L, 1000L)
    }

    fun showGiftDialog() {
        CommonUtils.hideView(viewBinding.tvBoxUpdate)
        // Preselects the chosen user, else the owner seat's user, else nobody.
        val checked: User? = userForGift ?: seatInfo?.user
        ChatroomGiftBottomSheetDialog.show(activity.supportFragmentManager, roomId!!, checked)

        // A config value that is missing or not a Boolean counts as false.
        val newPeoplePop = UserExtra.getInstance().config?.get("newPeoplePop") as? Boolean
        if (newPeoplePop ?: false) {
            // The turntable opens 500 ms after the gift dialog, posted on the main handler.
            UiHandler.mainHandler.postDelayed({ showNewPeoplePop() }, 500L)
        }
    }

    fun refreshGiftButton() {
        val newPackageGift = UserExtra.getInstance().config?.get("newPackageGift") as? Boolean
        // The red dot is hidden unless newPackageGift is true.
        CommonUtils.goneIf(viewBinding.imgRedDot, !(newPackageGift ?: false))
        val newPeopleExclusive = UserExtra.getInstance().config?.get("newPeopleExclusive") as? Boolean
        // The new-people exclusive button replaces the normal one, and the remaining badges are
        // skipped.
        if (newPeopleExclusive ?: false) {
            viewBinding.newPeopleGiftButton.visibility = View.VISIBLE
            viewBinding.giftButton.visibility = View.INVISIBLE
            viewBinding.giftTag.visibility = View.GONE
            return
        }
        viewBinding.newPeopleGiftButton.visibility = View.GONE
        viewBinding.giftButton.visibility = View.VISIBLE

        // A show-list entry for the gift icon shows the update label and leaves the gift tag as it
        // was.
        for (item in UserExtra.getInstance().showList) {
            if (item.target == "giftIcon") {
                CommonUtils.showView(viewBinding.tvBoxUpdate)
                return
            }
        }

        val newGiftProduct = UserExtra.getInstance().config?.get("newGiftProduct") as? Boolean
        // Tag priority: new products first, then expiring package gifts, otherwise no tag.
        if (newGiftProduct ?: false) {
            viewBinding.giftTag.visibility = View.VISIBLE
            viewBinding.giftTag.text = "礼物上新"
            return
        }
        viewBinding.giftTag.visibility = View.GONE
        val packageGiftExpired = UserExtra.getInstance().config?.get("packageGiftExpired") as? Boolean
        if (packageGiftExpired ?: false) {
            viewBinding.giftTag.visibility = View.VISIBLE
            viewBinding.giftTag.text = "即将过期"
        } else {
            viewBinding.giftTag.visibility = View.GONE
        }
    }

    fun refreshSetSeatButton() {
        val room = room ?: return
        val button: TextView = viewBinding.setSeatButton
        // Free mic mode: a user on the booth sees the leave label and an ordinary user the
        // take-seat label. Any other position keeps the old text.
        if (room.roomInfo.micMode == "MIC_MODE_FREEDOM") {
            if (room.selfInfo.position == "on_booth") {
                button.text = activity.getString(R.string.room_set_seat_close_button)
            } else if (room.selfInfo.position == "ordinary") {
                button.text = activity.getString(R.string.room_set_seat_button)
            }
        } else if (room.selfInfo.role == "member") {
            if (room.selfInfo.position == "ordinary") {
                button.text = activity.getString(R.string.room_set_seat_button)
            } else {
                button.text = room.roomInfo.waitNumber.toString()
            }
        } else {
            button.text = room.roomInfo.waitNumber.toString()
        }
    }

    override fun onError(code: Int) {
        // An engine error clears the shared audio state.
        AudioStateManager.updateCurrentAudioState(null)
    }

    fun onBannerShown() {
        bannerShowing = true
    }

    override fun onUserOffline(targetUid: String) {
        // This user's own offline notice triggers the same room info refresh as onUserJoined.
        if (UserData.getInstance().isSelf(targetUid)) {
            val request = JsonEventRequest(requestTag, RoomEvent::class.java)
            request.requestData.setRequestUrl(HttpUrls.ROOM_INFO)
            request.requestData.addQueryData("roomId", roomId)
            request.enqueue()
        }
    }

    fun requestTorviLinGrayList() {
        val request = JsonEventRequest(requestTag, TorviLinAllGrayListEvent::class.java)
        val requestData = request.requestData
        // Asks for this room's red packets with a delayed grab time type.
        requestData.addQueryData("toOtherId", roomId)
        requestData.addQueryData("canGrabTimeType", "delay")
        requestData.setRequestUrl(HttpUrls.RED_PAPER_GRAY_LIST)
        request.enqueue()
    }

    fun minimize() {
        // Chooses where to go when the room is minimized, based on the top of the activity stack.
        val topActivityRef = ActivityStack.getInstance().topActivity
        val topActivity: Activity? = topActivityRef?.get()
        val intent: Intent? = topActivity?.intent
        if (topActivity != null && topActivity !is MainActivity) {
            // With a room on top, opens the "windowize" route. Another non-main activity is
            // brought back with CLEAR_TOP and SINGLE_TOP. When main is on top, or the stack is
            // empty, MainActivity opens.
            if (topActivity is RoomActivity) {
                Router.getInstance().open(activity, "windowize")
            } else if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
        } else {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    private fun enterRoom() {
        // Channel id and token come from the intent and go to the channel join; either may be
        // null.
        val channelId = activity.intent.getStringExtra("key_room_channelId")
        val token = activity.intent.getStringExtra("key_room_token")
        // Room data is requested before the engine is built, so snapshots may arrive while the
        // join is still going on.
        requestRoomInfo(roomId!!)

        val manager = LantaRenManager.instance
        // A fresh engine is installed and initialized on each entry, and this controller becomes
        // the manager's lifecycle listener.
        val newEngine = AgoraEngine()
        manager.engine = newEngine
        newEngine.init()
        manager.lifecycleListener = this

        val joinResultListener = NoOpRunnable.INSTANCE
        val engine = manager.engine
        if (engine != null) {
            val callBook = AudioStateManager.stateQueue.peek()
            // Carries over the audio channel from the last audio state only if it came from a
            // voice room or family. Otherwise the id is empty.
            val audioChannelId: String = if (callBook != null && (callBook.source == "voice_room" || callBook.source == "voice_family")) {
                callBook.payload.optString("audio_channel")
            } else {
                ""
            }
            val channel = engine.rtmClient?.createChannel(channelId, engine.channelListener)
            engine.rtmChannel = channel
            // Joins the message channel. JoinChannelCallback gets the engine, both ids, the token
            // and a no-op result runnable.
            channel?.join(JoinChannelCallback(engine, channelId, token, audioChannelId, joinResultListener))
        }
        // The red packet list is requested right after the join is started.
        requestTorviLinGrayList()
        from = activity.intent.getStringExtra("from")
        // 每分钟上报一次房间停留
        reportDisposable = Observable.interval(0L, 1L, TimeUnit.MINUTES).subscribe { reportRoomStay(it) }
    }

    fun onBannerHidden() {
        // Hides the banner layout; onBannerShown only sets the flag.
        bannerShowing = false
        viewBinding.bannerLayout.visibility = View.GONE
    }

    override fun onClientRoleChanged(audience: Boolean) {
        // Leaving the mic hides the mic button, records the off-mic audio state and logs the time
        // since mountStart.
        if (audience) {
            viewBinding.micButton.visibility = View.GONE
            val roomInfo: RoomInfo? = room?.roomInfo
            if (roomInfo != null) {
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioState("voice_room", "audio_channel" to roomInfo.channelId, "on_mic" to false))
            }
            // Example: going on the mic at t and off at t + 150,500 ms logs a duration of 150.
            val exitTime = System.currentTimeMillis() - mountStart
            val event = CommonUtils.createBundleWrapper("av_microphone_exit")
            CommonUtils.putLongParam(event, "duration", exitTime / 1000)
            CommonUtils.putStringParam(event, "room_id", roomId!!)
            CommonUtils.logBundleWrapper(event)
        } else {
            viewBinding.micButton.visibility = View.VISIBLE
            // Going on the mic shows the button, stamps mountStart and records the on-mic audio
            // state.
            mountStart = System.currentTimeMillis()
            val roomInfo: RoomInfo? = room?.roomInfo
            if (roomInfo != null) {
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioState("voice_room", "audio_channel" to roomInfo.channelId, "on_mic" to true))
            }
        }
    }

    private fun onGiftLoaded(gift: NormalGift, entity: SVGAVideoEntity) {
        viewBinding.giftSvgaView.visibility = View.VISIBLE
        // Dynamic payloads built from the gift fill the SVGA's replaceable parts.
        val dynamicEntity = GiftAnimManager.buildPayloadsFromGift(gift)
        viewBinding.giftSvgaView.setImageDrawable(SVGADrawable(entity, dynamicEntity))
        viewBinding.giftSvgaView.startAnimation()
        // Supplication gifts are stored as the view's tag.
        if (gift.isSupplicationGift()) {
            CommonUtils.setViewTagSimple(viewBinding.giftSvgaView, gift)
        }
    }

    fun playLuckyGiftReward(gift: NormalGift, entity: SVGAVideoEntity) {
        // Toasts the coin reward from gift.drawCoin, then plays the given SVGA on the gift view
        // without dynamic parts.
        ToastHelper.getInstance().showToast("恭喜你获得 " + gift.drawCoin + " 金币奖励", true)
        viewBinding.giftSvgaView.visibility = View.VISIBLE
        viewBinding.giftSvgaView.setImageDrawable(SVGADrawable(entity))
        viewBinding.giftSvgaView.startAnimation()
    }

    fun requestRoomInfo(roomId: String) {
        // Sends three requests that share requestTag: room, family room and top rank. Each result
        // comes back as its own event class.
        val roomRequest = JsonEventRequest(requestTag, RoomEvent::class.java)
        roomRequest.requestData.setRequestUrl(HttpUrls.ROOM_INFO)
        roomRequest.requestData.addQueryData("roomId", roomId)
        roomRequest.enqueue()

        val familyRequest = JsonEventRequest(requestTag, FamilyRoomInfoEvent::class.java)
        familyRequest.requestData.setRequestUrl(HttpUrls.FAMILY_ROOM_INFO)
        familyRequest.requestData.addQueryData("roomId", roomId)
        familyRequest.enqueue()

        val topRankRequest = JsonEventRequest(requestTag, FamilyRoomTopRankEvent::class.java)
        topRankRequest.requestData.setRequestUrl(HttpUrls.FAMILY_ROOM_TOP_RANK)
        topRankRequest.requestData.addQueryData("roomId", roomId)
        topRankRequest.enqueue()
    }

    fun showAnnouncementDialog(view: View) {
        // The announcement text is the button's tag, set by onRoomUpdated; no tag means no dialog.
        val announcement = CommonUtils.getTagCached(view) as String?
        if (announcement != null) {
            LanLingNormalDialog.showByText(
                activity.supportFragmentManager,
                activity.getString(R.string.family_room_announcement_dialog_title),
                announcement,
                "",
                activity.getString(R.string.action_confirm),
                EmptyNormalDialogCallback(),
                Gravity.START
            )
        }
    }

    private fun onAuctioneerChanged(auctioneer: AuctioneerPage) {
        // Role choice when the auctioneer page changes. The auctioneer, then the auctioned user,
        // then a seated self speaks. Mute follows muted or forbidden for the first two and the
        // seat's mute status for a plain seat. Anyone else is audience.
        val selfSeat: SeatInfo? = room?.seatList?.firstOrNull { it.user.isSelf }
        val auctionedUser: AuctionedUserPage? = auctionRoomInfoViewModel.auctionedUserInfo?.value
        if (auctioneer.user.isSelf) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(auctioneer.muted || auctioneer.forbidden)
        } else if (auctionedUser?.user?.isSelf == true) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(auctionedUser.muted || auctionedUser.forbidden)
        } else if (selfSeat != null) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(selfSeat.muteStatus)
        } else {
            LantaRenManager.instance.setClientRole("audience")
        }
    }

    private fun onAuctionedUserChanged(auctionedUser: AuctionedUserPage) {
        // Same order as onAuctioneerChanged but checks the auctioned user first. Each method reads
        // the other page from the view model's current value.
        val selfSeat: SeatInfo? = room?.seatList?.firstOrNull { it.user.isSelf }
        val auctioneer: AuctioneerPage? = auctionRoomInfoViewModel.auctioneerInfo?.value
        if (auctionedUser.user.isSelf) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(auctionedUser.muted || auctionedUser.forbidden)
        } else if (auctioneer?.user?.isSelf == true) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(auctioneer.muted || auctioneer.forbidden)
        } else if (selfSeat != null) {
            LantaRenManager.instance.setClientRole("announcer")
            LantaRenManager.instance.muteLocalAudio(selfSeat.muteStatus)
        } else {
            LantaRenManager.instance.setClientRole("audience")
        }
    }

    fun playMountAnimation(model: GiftAnimInfo) {
        // Set before the load so other code can see a mount is in progress.
        mountPlaying = true
        // The file lookup runs for every model, but its result is used only when the key is not
        // SVGA.
        val file = GiftAnimManager.instance.getFileForEnterModel(model, viewBinding.vapAnimationMount)
        if (GiftAnimManager.instance.isSvga(model.animKey)) {
            // Disposes an earlier load so only the newest SVGA load reaches onMountLoaded.
            CommonUtils.disposeAll(mountDisposable)
            mountDisposable = GiftAnimManager.loadSvga(model.animKey)
                .compose { upstream -> CommonUtils.applySchedulers(upstream) }
                .subscribe({ onMountLoaded(model, it as SVGAVideoEntity) }, { it.printStackTrace() })
        } else if (file != null) {
            viewBinding.vapAnimationMount.visibility = View.VISIBLE
            viewBinding.vapAnimationMount.startPlay(file)
        } else {
            // Nothing playable, so the flag is cleared at once.
            mountPlaying = false
        }
    }

    private fun onMountLoaded(model: GiftAnimInfo, entity: SVGAVideoEntity) {
        mountPlaying = true
        viewBinding.mountSvgaView.visibility = View.VISIBLE
        val dynamicEntity = GiftAnimManager.buildPayloads(model.payloads)
        viewBinding.mountSvgaView.setImageDrawable(SVGADrawable(entity, dynamicEntity))
        val tipText = model.tipsText
        // A blank or missing tip text hides the tip row.
        if (tipText == null || tipText.isBlank()) {
            viewBinding.mountTipLayout.visibility = View.GONE
        } else {
            viewBinding.mountTipLayout.visibility = View.VISIBLE
            viewBinding.mountTipText.text = model.tipsText ?: ""
        }
        viewBinding.mountSvgaView.startAnimation()
    }

    fun updateApplyCount(count: Int) {
        // Badge text: 1 to 99 shows the number and 100 or more shows "99+"; zero or below hides
        // it.
        if (count <= 0) {
            viewBinding.applyCount.visibility = View.GONE
        } else {
            val badge = viewBinding.applyCount
            if (count > 0) {
                badge.visibility = View.VISIBLE
                badge.text = if (count > 99) "99+" else count.toString()
            } else {
                badge.visibility = View.GONE
            }
        }
    }

    /** The announcement buttons' click (both show the announcement). */
    fun onViewClick(view: View) = showAnnouncementDialog(view)

    /** The mic apply badge's click: the mic queue. */
    fun onActionClick() = com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog.show(activity.supportFragmentManager, roomId)

    /** The unread chat count on the chat button's badge, shown as in updateApplyCount. */
    fun setUnreadCount(count: Int) {
        val badge = viewBinding.chatUnreadCount
        // Unlike updateApplyCount, the text is set even when the badge is hidden; 0 is written but
        // not shown.
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge.text = if (count > 99) "99+" else count.toString()
    }

    fun clearMountAnimation() {
        // Drops queued mounts, stops both mount views and the pending load, then clears the flag.
        mountQueue.clear()
        viewBinding.mountSvgaView.visibility = View.GONE
        val view = viewBinding.mountSvgaView
        view.stopAnimation(view.clearsAfterStop)
        viewBinding.vapAnimationMount.visibility = View.GONE
        viewBinding.vapAnimationMount.stopPlay()
        mountDisposable?.dispose()
        mountPlaying = false
    }

    fun showRankAvatar(crownView: ImageView, avatarView: SimpleDraweeView, item: RoomRankItem) {
        // Shows the crown and binds item.user.avatar as a 24 dp circle.
        crownView.visibility = View.VISIBLE
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(item.user.avatar)
        builder.roundAsCircle = true
        builder.setWidthInDP(24).setHeightInDP(24)
        AvatarBinder.bind(avatarView, builder.build())
    }

    override fun onJoinChannelSuccess(channelId: String, uid: Int) {
        // Records the joined channel as the current voice room audio state.
        AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioState("voice_room", "audio_channel" to channelId))
    }

    fun sendSystemMessage(subtype: String, text: String) {
        val builder = RoomMessageBuilder.newBuilder()
        builder.type = "system"
        builder.subtype = subtype
        builder.text = text
        // Goes through showMessage, so the receiver filter and parseMessageItem apply to this
        // locally built message.
        showMessage(builder.build())
    }

    override fun onJoinChannelFailed() {
        // A failed join clears the audio state and closes the screen.
        AudioStateManager.updateCurrentAudioState(null)
        activity.finish()
    }

    override fun onTokenPrivilegeWillExpire(token: String) {
        // Fetches a fresh token for the room. On success the RTC engine renews it; on failure the
        // user leaves through exitRoom.
        RoomData.getRtcToken(roomId!!, object : ResultCallback<String> {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                exitRoom()
            }

            override fun onSuccess(result: String) {
                LantaRenManager.instance.engine?.rtcEngine?.renewToken(result)
            }
        })
    }

    fun clearGiftAnimation() {
        // Same teardown as clearMountAnimation, for gifts.
        giftQueue.clear()
        viewBinding.giftSvgaView.visibility = View.GONE
        val view = viewBinding.giftSvgaView
        view.stopAnimation(view.clearsAfterStop)
        viewBinding.vapAnimationView.visibility = View.GONE
        viewBinding.vapAnimationView.stopPlay()
        giftDisposable?.dispose()
        giftPlaying = false
    }

    override fun onExit(runnable: Runnable) {
        // The passed runnable is not run; the screen only finishes.
        activity.finish()
    }

    override fun onMessageSent(message: ChannelMessage) {
        showMessage(message)
    }

    override fun onRejoinChannelSuccess(channelId: String, uid: Int) {
        AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioState("voice_room", "audio_channel" to channelId))
    }

    override fun onKickedOut() {
        ToastHelper.getInstance().showToastRes(R.string.room_action_kick_out_room_toast)
        activity.finish()
    }

    override fun onOnlineCountChanged(count: Int) {
        viewBinding.onlinePeople.text = "在线" + count + "人"
    }

    override fun onLocalAudioMuted(muted: Boolean) {
        viewBinding.micButton.isSelected = muted
    }

    override fun onRoomDurationChanged(duration: Long) {
        // Kept in seconds; stayDuration and exitRoom read it.
        roomDuration = duration
    }

    override fun onAudioVolumeIndication(audioVolumeIndicatorMap: Set<String>) {
        // The set of speaking ids goes into tagsData.
        lantaRenViewModel.tagsData.value = audioVolumeIndicatorMap
    }

    fun onRoomUpdated(room: Room) {
        val current = this.room
        // First snapshot: stored as is, history requested and an enter event logged. Later
        // snapshots are merged into the held room.
        if (current == null) {
            this.room = room
            lantaRenViewModel.roomData.value = room

            val roomId = roomId!!
            val request = JsonEventRequest(requestTag, RoomHistoryMessageEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(HttpUrls.ROOM_HISTORY_MESSAGE)
            // Asks for the history event to be posted even when the request fails.
            request.setPostEventWhenFail(true)
            requestData.addQueryData("roomId", roomId)
            request.enqueue()

            val from = activity.intent.getStringExtra("from")
            val isFromTorviLin = activity.intent.getBooleanExtra("key_room_red_paper", false)
            val familyId = activity.intent.getStringExtra("key_family_id")
            // Entry through a red packet takes priority in the log. With neither that flag nor a
            // "from" extra, no enter event is logged.
            if (isFromTorviLin) {
                val event = CommonUtils.createBundleWrapper("av_room_enter")
                CommonUtils.putStringParam(event, "room_id", roomId)
                CommonUtils.putStringParam(event, "from", "av_room_list_enter_red_packet")
                CommonUtils.putStringParam(event, "type", room.roomInfo.roomGame)
                CommonUtils.putStringParam(event, "room_model", room.roomInfo.tag)
                CommonUtils.putStringParam(event, "family_id", "")
                CommonUtils.logBundleWrapper(event)
            } else if (from != null) {
                val event = CommonUtils.createBundleWrapper("av_room_enter")
                CommonUtils.putStringParam(event, "room_id", room.roomInfo.roomId)
                CommonUtils.putStringParam(event, "from", from)
                CommonUtils.putStringParam(event, "type", room.roomInfo.roomGame)
                CommonUtils.putStringParam(event, "room_model", room.roomInfo.tag)
                CommonUtils.putStringParam(event, "family_id", familyId)
                CommonUtils.logBundleWrapper(event)
            }
        } else {
            // update() merges into the held object, and the view model then gets the merged room.
            current.update(room)
            val updated = this.room
            if (updated != null) {
                lantaRenViewModel.roomData.value = updated
            }
        }

        // The steps below read the incoming snapshot, not the merged room.
        viewBinding.roomName.text = room.roomInfo.name
        viewBinding.roomName.isSelected = true
        if (room.hasOwnerInfo) {
            viewBinding.ownerName.text = room.ownerInfo.user.name
            seatInfo = room.ownerInfo
        }

        val roomInfo: RoomInfo = room.roomInfo
        // Swaps the game fragment on the first snapshot or when the game type changes. For
        // example, COMMON_GAME followed by AUCTION_GAME replaces the standard fragment with the
        // auction one.
        if (roomGame.isBlank()) {
            switchRoomGame(roomInfo)
        } else if (!roomGame.isBlank() && roomGame != roomInfo.roomGame) {
            switchRoomGame(roomInfo)
        }
        roomGame = roomInfo.roomGame

        refreshSetSeatButton()
        onSelfInfoUpdated(room.selfInfo)

        // Wedding rooms hide the top rank even when no swap happens.
        if (room.roomInfo.roomGame == "WEDDING_GAME") {
            viewBinding.topRankLayout.visibility = View.GONE
        }

        val downSeatInfo: DownSeatMembers = room.downSeatInfo
        lantaRenViewModel.messageData.value = downSeatInfo

        // Both announcement buttons carry the text as their tag for showAnnouncementDialog.
        CommonUtils.setViewTagSimple(viewBinding.announcementButton, room.roomInfo.announcement)
        CommonUtils.setViewTagSimple(viewBinding.weddingAnnouncementButton, room.roomInfo.announcement)
    }

    fun switchRoomGame(info: RoomInfo) {
        // The wedding announcement button is hidden first and shown again only for wedding rooms.
        // An unknown game type keeps the old fragment.
        viewBinding.weddingAnnouncementButton.visibility = View.GONE
        if (info.roomGame == "COMMON_GAME") {
            viewBinding.onlinePeople.visibility = View.GONE
            viewBinding.topRankLayout.visibility = View.VISIBLE
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(viewBinding.fragmentContainer.id, LantaRenStandardFragment(), null)
            transaction.commit()
        } else if (info.roomGame == "AUCTION_GAME") {
            viewBinding.onlinePeople.visibility = View.VISIBLE
            viewBinding.topRankLayout.visibility = View.VISIBLE
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(viewBinding.fragmentContainer.id, LantaRenAuctionFragment(), null)
            transaction.commit()
        } else if (info.roomGame == "WEDDING_GAME") {
            viewBinding.onlinePeople.visibility = View.VISIBLE
            viewBinding.weddingAnnouncementButton.visibility = View.VISIBLE
            viewBinding.topRankLayout.visibility = View.GONE
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(viewBinding.fragmentContainer.id, LantaRenMarryFragment(), null)
            transaction.commit()
        }
    }

    fun onCountDownTick(tick: Long?) {
        val current = countDown
        // Once expired: claims the time reward, hides the countdown and stops ticking. Otherwise
        // the label shows the formatted remaining time.
        if (current != null && current.isExpired) {
            val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
            request.requestData.setRequestUrl(HttpUrls.ROOM_TIME_REWARD)
            request.enqueue()
            viewBinding.countDownLayout.visibility = View.GONE
            CommonUtils.disposeAll(countDownDisposable)
        } else {
            val remain: String? = countDown?.let { TimeFormatter.formatRemainSeconds(it.remainSeconds) }
            viewBinding.countDownText.text = "${remain}后可领取"
        }
    }

    fun onSelfInfoUpdated(selfInfo: SelfInfo) {
        // Updates about other users are ignored.
        if (!selfInfo.user.isSelf) return

        // The animation plays on the move into followed, including a first update that already
        // follows, since followState starts at -1.
        if (selfInfo.follow && followState != 2) {
            followState = 2
            val followAnimation = viewBinding.followAnimation
            followAnimation.setAnimation("airbnb_loader/voice_room_follow.json")
            followAnimation.visibility = View.VISIBLE
            followAnimation.repeatCount = 0
            followAnimation.playAnimation()
            // A listener is added on each play. When the animation ends, the button comes back
            // with the follow icon.
            followAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    viewBinding.followAnimation.visibility = View.GONE
                    viewBinding.followButton.visibility = View.VISIBLE
                    viewBinding.followButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, if (selfInfo.follow) R.drawable.room_follow_button_icon_follow else 0, 0
                    )
                }

                override fun onAnimationStart(animator: Animator) {
                    viewBinding.followButton.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        } else {
            // Not following records state 1; a repeated follow update only refreshes the button.
            if (!selfInfo.follow) followState = 1
            viewBinding.followButton.visibility = View.VISIBLE
            viewBinding.followButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, if (selfInfo.follow) R.drawable.room_follow_button_icon_follow else 0, 0
            )
        }

        // Writes the self info into the room, sets the engine role from positionInfo, and mutes
        // local audio when self-muted or voice-banned.
        room?.selfInfo = selfInfo
        LantaRenManager.instance.setClientRole(selfInfo.positionInfo)

        viewBinding.followButton.text = if (selfInfo.follow) "" else "关注"
        viewBinding.followButton.isSelected = selfInfo.follow

        LantaRenManager.instance.muteLocalAudio(selfInfo.muteStatus || selfInfo.banVoiceStatus)
        viewBinding.micButton.isSelected = selfInfo.muteStatus || selfInfo.banVoiceStatus

        // Stores the follow state and self info as view tags on the follow and close buttons.
        CommonUtils.setViewTagSimple(viewBinding.followButton, selfInfo.follow)
        CommonUtils.setViewTagSimple(viewBinding.close, selfInfo)
    }

    fun onFamilyUpdated(family: Family) {
        // A missing family name hides the button but keeps its space, since the button is
        // INVISIBLE.
        if (family.name.isNullOrBlank()) {
            viewBinding.familyButton.visibility = View.INVISIBLE
        } else {
            viewBinding.familyButton.visibility = View.VISIBLE
            viewBinding.familyButton.text = "${family.name} > "
        }
        CommonUtils.setViewTagSimple(viewBinding.familyButton, family)
    }

    private fun addMessageItem(item: LorsaFenMessage?) {
        // Null items from parseMessageItem are dropped.
        if (item == null) return
        adapter.dataList.add(item)
        adapter.notifyItemInserted(adapter.dataList.size - 1)
        // Scrolls to the new last row; with 5 items it scrolls to position 4.
        viewBinding.messageList.smoothScrollToPosition(if (adapter.itemCount > 1) adapter.itemCount - 1 else 0)
        // Text game messages are also announced with their user and SVGA key.
        if (item is TextGameMessage) {
            val event = AVRoomGameAnnouncerEvent(item.user, item.svgaKey)
            lantaRenViewModel.announcerData.value = event
        }
    }

    fun setSeat(roomId: String, isSetSeat: Boolean, seatNum: Int? = null) {
        // true takes a seat, with a null seatNum passed on to RoomData as is; false leaves the
        // seat.
        if (isSetSeat) {
            RoomData.setSeat(requestTag, roomId, seatNum)
        } else {
            RoomData.downSeat(requestTag, roomId)
        }
    }

    /** Opens (checks) the red packet whose countdown the room shows, like tapping it. */
    fun openRedPacket() {
        TorviLinTimeClick(this).invoke(viewBinding.lottieTorviLin)
    }

    /** Going on or off the mic, for the mic button's callers; a missing room id does nothing. */
    fun takeMic(roomId: String?, isSetSeat: Boolean, seatNum: Int? = null) {
        if (roomId != null) setSeat(roomId, isSetSeat, seatNum)
    }

    fun playGiftAnimation(gift: NormalGift) {
        val file = GiftAnimManager.instance.getFileForGift(gift, viewBinding.vapAnimationView)
        // Set before the load, so gifts that arrive meanwhile go into giftQueue.
        giftPlaying = true
        if (GiftAnimManager.instance.isSvga(gift.giftKey)) {
            CommonUtils.disposeAll(giftDisposable)
            giftDisposable = GiftAnimManager.loadSvga(gift.giftKey)
                .compose { upstream -> CommonUtils.applySchedulers(upstream) }
                .subscribe({ onGiftLoaded(gift, it as SVGAVideoEntity) }, {
                    it.printStackTrace()
                    giftPlaying = false
                    giftQueue.poll()?.let { next -> playGiftAnimation(next) }
                })
        } else if (file != null) {
            viewBinding.vapAnimationView.visibility = View.VISIBLE
            viewBinding.vapAnimationView.startPlay(file)
        } else {
            // No playable file: the flag is cleared and the queue is left as it is.
            giftPlaying = false
        }
    }

    override fun onUserMuteAudio(fuid: String, muted: Boolean) {
    }

    override fun onSpeakerphoneChanged(enabled: Boolean) {
    }

    override fun onReconnecting(reconnecting: Boolean) {
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
    }

    companion object {
        @JvmStatic
        fun printError(throwable: Throwable) {
            // Prints the stack trace only.
            throwable.printStackTrace()
        }

        @JvmStatic
        fun reportRoomStay(value: Long?) {
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(HttpUrls.BIZ_DATA_REPORT)
            requestData.addQueryData("bizCode", "30001")
            requestData.addQueryData("value", value.toString())
            request.enqueue()
        }

        @JvmStatic
        fun reportMicStay(value: Long?) {
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(HttpUrls.BIZ_DATA_REPORT)
            requestData.addQueryData("bizCode", "30002")
            requestData.addQueryData("value", value.toString())
            request.enqueue()
        }
    }
}
