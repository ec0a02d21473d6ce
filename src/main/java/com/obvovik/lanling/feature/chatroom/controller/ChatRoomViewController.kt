/*
 * Runs the chat room screen. It wires the message list, text input, sticker search, emoji and
 * extra panels, gift and welcome animations, the broadcast strip and the family voice room strip
 * onto a ChatroomActivityBinding. It implements ChatroomView so that ChatInputController can push
 * results back into the views. The constructor does all the wiring and sends the chat room enter
 * request, so the binding must already be inflated and attached to the activity. Gift and welcome
 * animations each pair a busy flag with a queue: an item plays at once when the flag is clear and
 * is queued otherwise. Activity lifecycle calls pause or resume the voice player, clear the queues
 * on stop and leave the IM room on destroy.
 */
package com.obvovik.lanling.feature.chatroom.controller

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import app.util.CommonUtils
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import e.i0.app.init.ToastHelper
import app.shared.base.view.list.ChatStickerHelper
import common.list.diff.BaseDiffFactory
import app.shared.base.view.list.diff.adapter.ConversationUtils
import im.chat.message.ConversationManager
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.core.ui.databinding.ChatroomActivityBinding
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController2
import app.chat.adapter.DiffCallbackFactory
import chat.paging.MessageListCache
import app.chat.calldialog.EmojiListFragment
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import app.shared.main.feature.chat.model.message.sent.SentMessageItem
import app.shared.main.feature.chat.view.registerChatMessages
import app.chat.search.sticker.ChatSearchStickerHolder
import app.chatroom.view.ChatroomView
import app.chatroom.controller.GiftAnimationCallback
import app.chatroom.controller.GiftAnimationListener
import app.chatroom.controller.PagerPageListener
import app.family.model.FamilyInfo
import app.family.model.FamilyMemberCard
import app.chatroom.input.ChatInputController
import app.chatroom.input.ChatRoomEventHandler
import app.user.experiment.UserExperiments
import app.room.enter.RoomEntryChecker
import app.room.adapter.FamilyVoiceSeatViewHolder
import app.lantaren.match.UserItem
import app.chat.send.ImMessageBuilder
import app.gift.dialog.GiftTurntableDialog
import family.redpacket.ui.RedPacketSendDialogFragment
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.dialog.list.BoardPagerAdapter
import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.base.log.EventLogger
import com.github.florent37.viewanimator.ViewAnimator
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chatroom.ChatroomEnterEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.CheckImageButton
import cn.dreamtobe.kpswitch.util.KeyboardUtil as KeyboardHelper
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlin.random.Random
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import app.list.MultiTypeAdapter
import ui.kit.core.list.paging.PageRequest
import executor.MainHandler
import display.AnalyticsManager
import display.DisplayUtil

/**
 * Owns no lifecycle of its own: the activity must forward onPause, onResume, onStop, onDestroy and
 * onBackPressed for players, queues and the IM room to be handled.
 */
class ChatRoomViewController(
    val activity: ChatRoomActivity,
    val viewBinding: ChatroomActivityBinding
) : ChatroomView {
    /**
     * True from the moment bindWelcome runs at the start of a welcome animation until clearWelcome
     * runs at its end; showWelcome queues instead of playing while it is set.
     */
    var welcomeAnimating = false
    /**
     * Set when a broadcast's enter animation starts and cleared by hideAllChannel; while true,
     * showBroadcast drops new items rather than queueing them.
     */
    var allChannelShowing = false
    /**
     * Busy flag for gift playback, read by showGiftAnimation to choose between playing and
     * queueing, and exposed to the callbacks as isAnimating.
     */
    var giftAnimating = false
    /**
     * Subscription of the SVGA load that is in flight, disposed by playGift before a new load and
     * by hideGiftPanel.
     */
    var giftDisposable: Disposable? = null
    /**
     * Kept so that onStop can cancel a welcome animation that is running.
     */
    var welcomeAnimator: ViewAnimator? = null
    /**
     * Created on the first showFamilyMember call and reused afterwards; released in onDestroy.
     */
    var activityBanner: BannerController2? = null
    /**
     * Set through showUser and passed to the gift sheet as the current user.
     */
    var user: User? = null
    /**
     * Set through showItem. It is this field, not the controller's copy, that the gift button and
     * enterFamilyRoom read the chat id from.
     */
    var chatIntent: ChatIntentModel? = null
    /**
     * Assigned only inside updateRoomVoiceInfo, so reading it before a voice room event with an
     * open receiver would throw.
     */
    lateinit var gsyVideoOptionBuilder: GSYVideoOptionBuilder
    /**
     * Seat list of the family voice room strip, filled by updateRoomVoiceInfo.
     */
    var seatAdapter = MultiTypeAdapter<UserItem>()
    /**
     * Gifts waiting while another gift plays. Cleared by hideGiftPanel and therefore on every
     * onStop.
     */
    val giftQueue: Queue<NormalGift> = LinkedBlockingQueue()
    /**
     * Welcome cards waiting while another welcome plays; clearWelcome takes the next one.
     */
    val welcomeQueue: Queue<FamilyMemberCard> = LinkedBlockingQueue()
    /**
     * Adapter of the message list; showGreeting submits diffs to its differ.
     */
    val messageAdapter = DiffCallbackFactory()
    /**
     * Adapter of the horizontal sticker search list, filled by showStickers.
     */
    val giftStickerAdapter = MultiTypeAdapter<ChatSearchStickerItem>()
    val allChannelMessageHelper by lazy { AllChannelMessageHelper() }
    /**
     * One instance is kept so that onDestroy can remove the same watcher it added.
     */
    val inputWatcher = InputTextWatcher()
    /**
     * Built lazily on first use, so no dialog exists until showLoading or hideLoading runs while
     * the activity is started.
     */
    val progressDialog: ProgressDialog? by lazy {
        val dialog = ProgressDialog(activity)
        dialog.setMessage(activity.getString(com.weldeto.haitangjiaoyou.R.string.common_loading_please_wait))
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog
    }
    /**
     * Created before the init block runs, because init calls chatInfoController.init() and reads
     * its state.
     */
    val chatInfoController = ChatInputController(this, activity)
    /**
     * Set during init. It also serves as the sticker list's scroll listener and reports load-more
     * requests.
     */
    var chatStickerHelper: ChatStickerHelper? = null

    /** The names the gift animation callbacks use. */
    val binding: ChatroomActivityBinding get() = viewBinding
    /**
     * Reads and writes giftAnimating, so the callbacks and playGift share one flag.
     */
    var isAnimating: Boolean
        get() = giftAnimating
        set(value) { giftAnimating = value }
    /**
     * Alias of giftDisposable; a load set through either name is disposed by hideGiftPanel.
     */
    var pendingLoad: Disposable?
        get() = giftDisposable
        set(value) { giftDisposable = value }
    /**
     * The same queue object as giftQueue, not a copy.
     */
    val giftAnimationQueue: Queue<NormalGift> get() = giftQueue
    /**
     * Clears the queue, stops the SVGA view and resets the busy flag, as hideGiftPanel does.
     */
    fun resetGiftState() = hideGiftPanel()

    /**
     * Static entry points that take the controller as a parameter, for callers that do not hold an
     * instance method reference.
     */
    companion object {
        /** The supplication coin animation is loaded: it plays as a draw-coin reward. */
        fun onSupplicationLoaded(gift: NormalGift, controller: ChatRoomViewController, entity: SVGAVideoEntity) =
            controller.showDrawCoinGift(gift, entity)

        // Only prints the failure; the gift queue and the busy flag are left as they are.
        fun onSupplicationError(e: Throwable) = e.printStackTrace()

        /** The message list's touch, as the list's own listener handles it. */
        @JvmStatic
        fun handleTouch(controller: ChatRoomViewController, view: View, event: MotionEvent) {
            // Lifting the finger closes the emoji or extra panel and the keyboard.
            if (event.action == MotionEvent.ACTION_UP) {
                controller.dismissSwitchPanel()
            }
            // Passing null stickers makes showStickers hide the sticker list, so it hides on every
            // touch event, not only on up.
            controller.showStickers("", null, false)
        }
    }

    init {
        // Attaches the keyboard height tracking that the panel layout needs before
        // KPSwitchConflictUtil can swap between keyboard and panel.
        KeyboardHelper.attach(activity, viewBinding.chatBottomEmojiLayout)
        // Registers the message item types before the adapter is set, so the first bind finds its
        // view holders.
        registerChatMessages(messageAdapter)
        viewBinding.messageRecyclerview.adapter = messageAdapter
        // Keeps up to 10 off-screen message views bound, which avoids rebinding during short
        // scrolls back and forth.
        viewBinding.messageRecyclerview.setItemViewCacheSize(10)
        // All animation durations are zeroed and change animations are turned off, so a diff
        // update applies at once and messages do not flash when they are rebound.
        viewBinding.messageRecyclerview.itemAnimator?.addDuration = 0L
        viewBinding.messageRecyclerview.itemAnimator?.removeDuration = 0L
        viewBinding.messageRecyclerview.itemAnimator?.changeDuration = 0L
        viewBinding.messageRecyclerview.itemAnimator?.moveDuration = 0L
        (viewBinding.messageRecyclerview.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // The sticker list has a single item type, registered under type 0.
        giftStickerAdapter.register(0, null, ChatSearchStickerHolder::class.java, 20)
        val layoutManager = SafeLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        viewBinding.searchStickerRecyclerview.layoutManager = layoutManager
        viewBinding.searchStickerRecyclerview.adapter = giftStickerAdapter
        val stickerHelper = ChatStickerHelper(activity, giftStickerAdapter, layoutManager)
        chatStickerHelper = stickerHelper
        // When the helper asks for another page, the controller's sticker loader fetches it; the
        // page request itself is not used.
        stickerHelper.onLoadMore = { _: PageRequest -> chatInfoController.stickerLoader.loadMore() }
        viewBinding.searchStickerRecyclerview.itemAnimator?.addDuration = 0L
        viewBinding.searchStickerRecyclerview.itemAnimator?.changeDuration = 0L
        viewBinding.searchStickerRecyclerview.itemAnimator?.moveDuration = 0L
        viewBinding.searchStickerRecyclerview.itemAnimator?.removeDuration = 0L
        // The helper is added as a scroll listener, which lets it see when the list nears its end.
        chatStickerHelper?.let { viewBinding.searchStickerRecyclerview.addOnScrollListener(it) }
        seatAdapter.register(0, null, FamilyVoiceSeatViewHolder::class.java, 6)
        activity.findViewById<RecyclerView>(R.id.seatlist).adapter = seatAdapter
        // Runs after both adapters and the sticker helper exist, since the controller may push
        // results into them at once.
        chatInfoController.init()

        // Player options: category, option name and value
        val options = ArrayList<VideoOptionModel>()
        // These options go to the shared GSYVideoManager instance, so they apply to every player
        // of the process that is created after this point.
        options.add(VideoOptionModel(4, "fast", 1))
        options.add(VideoOptionModel(1, "probesize", 16384))
        options.add(VideoOptionModel(1, "flush_packets", 1))
        options.add(VideoOptionModel(4, "packet-buffering", 0))
        options.add(VideoOptionModel(4, "start-on-prepared", 1))
        options.add(VideoOptionModel(2, "skip_loop_filter", 0))
        options.add(VideoOptionModel(4, "max-buffer-size", 0))
        options.add(VideoOptionModel(4, "max_cached_duration", 3000))
        options.add(VideoOptionModel(4, "infbuf", 1))
        options.add(VideoOptionModel(1, "fflags", "nobuffer"))
        options.add(VideoOptionModel(1, "analyzedmaxduration", 10000))
        // The list replaces any options set before.
        GSYVideoManager.instance().optionModelList = options

        // Same handling as handleTouch. Returning false lets the list go on scrolling normally.
        viewBinding.messageRecyclerview.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                dismissSwitchPanel()
            }
            showStickers("", null, false)
            false
        }
        // When the list's bottom edge moves up, for example because the keyboard or a panel opens,
        // it jumps to the last message once the layout pass is done.
        viewBinding.messageRecyclerview.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // Posted because scrolling inside the layout callback would act on the old size.
                viewBinding.messageRecyclerview.post { scrollToLastMessage() }
            }
        }
        // On gaining focus the emoji panel is hidden and the list smooth-scrolls to the end after
        // 100 ms, once the keyboard has begun to open.
        viewBinding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                MainHandler.handler.postDelayed({ scrollMessagesToEnd() }, 100L)
                viewBinding.chatBottomEmojiLayout.visibility = View.GONE
            }
        }
        // Deleting right after an "@name " mention removes the whole mention
        viewBinding.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Example: text "hi @Ann " with the cursor after the space gives beforeCursor "hi
                // @Ann ", firstAt 3 and lastAt "@Ann ". The first space sits at index 4, which is
                // the last index, so the range 3 to 8 is deleted, leaving "hi " with the cursor at
                // 3.
                val textStr = viewBinding.editText.text.toString()
                if (textStr.isEmpty()) return@setOnKeyListener false
                val start = viewBinding.editText.selectionStart
                val end = viewBinding.editText.selectionEnd
                // A cursor at the very start has nothing before it to check, so the key goes to
                // the default handling.
                if (start <= 0) return@setOnKeyListener false
                val beforeCursor = textStr.substring(0, start)
                val firstAt = beforeCursor.lastIndexOf('@')
                if (firstAt == -1) return@setOnKeyListener false
                val lastAt = beforeCursor.substring(firstAt)
                // Only matches when the text from the last '@' to the cursor holds exactly one
                // space and that space is its final character. "@Ann" without the space, or "@Ann
                // x", falls through to a normal single-character delete.
                if (lastAt.indexOf('@') == 0 && lastAt.indexOf(' ') == lastAt.length - 1) {
                    val builder = viewBinding.editText.text.delete(firstAt, lastAt.length + firstAt)
                    // The edited text is set back and the cursor placed where the mention began.
                    // Returning true consumes the key so that no extra character is removed.
                    viewBinding.editText.setText(builder)
                    viewBinding.editText.setSelection(firstAt)
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Tapping the field hides the panel so that only the keyboard shows.
        viewBinding.editText.setOnClickListener {
            activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility = View.GONE
        }
        // The watcher toggles the send and extra buttons and starts sticker searches.
        viewBinding.editText.addTextChangedListener(inputWatcher)
        CommonUtils.setOnClickListener(viewBinding.send) { _: View ->
            if (viewBinding.editText.length() > 0) {
                val text = viewBinding.editText.text.toString()
                val controller = chatInfoController
                val model = controller.chatIntent
                if (model != null) {
                    // Without pending mentions the text goes out as a plain message. Nothing is
                    // sent if the controller has no chat intent, but the field is still cleared
                    // below.
                    if (controller.mentionedUsers.isEmpty()) {
                        val builder = ImMessageBuilder.create(model.mChatToken, model.mChatTitle)
                        builder.type = 1000
                        builder.text = text
                        builder.sendToFriends()
                    } else {
                        // A user picked earlier only counts as mentioned if their name still
                        // appears in the text, so a mention the user deleted is not sent.
                        val mentioned = ArrayList<User>()
                        for (mentionedUser in controller.mentionedUsers) {
                            if (text.contains(mentionedUser.name)) {
                                mentioned.add(mentionedUser)
                            }
                        }
                        // The set removes duplicates when the same user was picked twice.
                        val users = HashSet(mentioned)
                        // The pending mentions are cleared before sending, so the next message
                        // starts with none.
                        controller.mentionedUsers.clear()
                        val builder = ImMessageBuilder.create(model.mChatToken, model.mChatTitle)
                        builder.mentionUsers(users)
                        builder.type = 1000
                        builder.text = text
                        builder.sendToFriends()
                        val bundle = Bundle()
                        // The event is logged only if a tracker exists, while flush is called
                        // either way.
                        val tracker = AnalyticsManager.instance().tracker
                        if (tracker != null) {
                            tracker.logEvent("chat_square_mention", bundle)
                        }
                        AnalyticsManager.instance().flush()
                    }
                }
                // Clearing the field also hides the sticker list and, through the watcher, brings
                // back the extra-panel button.
                viewBinding.editText.setText("")
                showStickers("", null, false)
                scrollToEndDelayed()
            }
        }
        CommonUtils.setOnClickListener(viewBinding.gift) { _: View ->
            val chatRoomId = activity.intent.getStringExtra("chatroom_id")
            if (chatRoomId != null) {
                val chatId = chatIntent?.mChatToken?.chatId
                if (chatId != null) {
                    CommonUtils.hideView(viewBinding.tvRoomBoxUpdate)
                    ChatroomGiftBottomSheetDialog.show(
                        activity.supportFragmentManager,
                        chatId,
                        chatRoomId,
                        user
                    )
                    // A missing config, a missing key or a value that is not a Boolean all count
                    // as false.
                    val shouldShowRecharge = UserExtra.instance().config?.get("newPeoplePop") as? Boolean
                    if (shouldShowRecharge ?: false) {
                        // The recharge dialog is posted 500 ms later, after the gift sheet has
                        // opened.
                        MainHandler.handler.postDelayed({ showRecharge() }, 500L)
                    }
                }
            }
        }
        // Opens the red packet dialog for the chat room id from the intent; without that extra the
        // tap is ignored. openRedPacket reaches this same path by simulating a click.
        CommonUtils.setOnClickListener(viewBinding.redPacket) { _: View ->
            val chatId = activity.intent.getStringExtra("chatroom_id")
                ?: return@setOnClickListener
            RedPacketSendDialogFragment.show(activity.supportFragmentManager, chatId, "chatroom")
        }
        CommonUtils.setOnClickListener(viewBinding.emoji) { _: View ->
            val emojiViewPager = viewBinding.chatMediaEmojiLayout.chatEmojiViewPager
            // The emoji pager is built on the first tap only; later taps find its adapter and
            // reuse it.
            if (emojiViewPager.adapter == null) {
                val fragments = ArrayList<Fragment>()
                val titles = ArrayList<CharSequence>()
                val emojiListFragment = EmojiListFragment.newInstance()
                fragments.add(emojiListFragment)
                titles.add("emoji")
                val pagerAdapter = BoardPagerAdapter(activity.supportFragmentManager, fragments, titles)
                emojiViewPager.adapter = pagerAdapter
                emojiViewPager.setSmoothScroll(false)
                emojiViewPager.offscreenPageLimit = 5
                emojiViewPager.addOnPageChangeListener(PagerPageListener(pagerAdapter))
            }
            // Three cases: a hidden panel opens showing the emoji group; an open panel where
            // isOnlyVisibleGroup finds the other group visible switches to the emoji group;
            // otherwise the open panel and the keyboard close.
            if (viewBinding.chatBottomEmojiLayout.visibility != View.VISIBLE) {
                showGroupOnly(viewBinding.chatMediaEmojiLayout.root)
                KPSwitchConflictUtil.showPanel(viewBinding.chatBottomEmojiLayout)
            } else {
                if (isOnlyVisibleGroup(viewBinding.chatMediaEmojiLayout.root)) {
                    showGroupOnly(viewBinding.chatMediaEmojiLayout.root)
                } else {
                    dismissSwitchPanel()
                }
            }
        }
        // Both gift players report to callbacks that receive this controller and drive the queue
        // through the alias members.
        viewBinding.svgaImageView.setCallback(GiftAnimationCallback(this))
        viewBinding.vapAnimationView.setAnimListener(GiftAnimationListener(this))
        // The GIF toggle turns sticker search on or off and stores the choice.
        viewBinding.gif.setOnCheckedChangeListener { button, isChecked ->
            onCheckEvent(button, isChecked)
        }
        // Same three-way toggle as the emoji button, applied to the extra panel group.
        CommonUtils.setOnClickListener(viewBinding.toastButton) { _: View ->
            val layout = viewBinding.chatMoreDialogLayout.root
            if (viewBinding.chatBottomEmojiLayout.visibility != View.VISIBLE) {
                showGroupOnly(layout)
                KPSwitchConflictUtil.showPanel(viewBinding.chatBottomEmojiLayout)
            } else {
                if (isOnlyVisibleGroup(layout)) {
                    showGroupOnly(layout)
                } else {
                    dismissSwitchPanel()
                }
            }
        }
        // Sends a play message with a random value from 1 to 6: nextInt(6) yields 0 to 5 and one
        // is added.
        CommonUtils.setOnClickListener(viewBinding.chatMoreDialogLayout.toast) { _: View ->
            val model = chatInfoController.chatIntent
            if (model != null) {
                val messageToFriendsBuilder = ImMessageBuilder.create(model.mChatToken, model.mChatTitle)
                messageToFriendsBuilder.play(Random.nextInt(6) + 1)
                messageToFriendsBuilder.sendToFriends()
            }
            scrollToEndDelayed()
        }
        // Tapping the voice room strip or its background both try to enter the family room.
        CommonUtils.setOnClickListener(
            activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout)
        ) { _: View -> enterFamilyRoom() }
        CommonUtils.setOnClickListener(
            activity.findViewById<ImageView>(R.id.family_room_layout_background)
        ) { _: View -> enterFamilyRoom() }

        val presenter = chatInfoController
        // Binds ChatRoomEventHandler to the controller's activity, so events such as the enter
        // response reach the controller.
        AppEventBus.bindContainerAndHandler(presenter.activity, ChatRoomEventHandler(presenter))
        // Without a chat room id no enter request is sent and the loading dialog never shows.
        val chatroomId = presenter.activity?.intent?.getStringExtra("chatroom_id")
        if (chatroomId != null) {
            // The loading dialog shows before the request is queued; the event handler must hide
            // it.
            presenter.view.showLoading()
            val request = JsonEventRequest(presenter.requestTag, ChatroomEnterEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.CHATROOM_ENTER)
            // With post-on-fail set, a failed request still posts a ChatroomEnterEvent, so the
            // handler gets a response either way.
            request.setPostEventWhenFail(true)
            requestData.addQueryData("chatroomId", chatroomId)
            request.enqueue()
            ChatInfoData.instance().setScene("chat_room")
            val gifButton = presenter.activity?.findViewById<CheckImageButton>(R.id.gif)
            // The GIF button starts from the stored search flag, which makes the button and
            // ChatInfoData agree.
            gifButton?.setChecked(ChatInfoData.instance().gifSearch)
            val from = presenter.activity?.intent?.getStringExtra("from")
            if (from != null) {
                EventLogger.log("enter_chatroom", "from", from)
            }
        }
    }

    /**
     * Makes the given group visible and hides the other one; a view that is not one of the two
     * hides both.
     */
    fun showGroupOnly(view: View) {
        for (layout in listOf<ViewGroup>(
            viewBinding.chatMediaEmojiLayout.root,
            viewBinding.chatMoreDialogLayout.root
        )) {
            layout.visibility = if (view == layout) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns true when a group other than the given view is visible. Example: with the more group
     * visible, passing the emoji root gives true; passing the more root gives false.
     */
    fun isOnlyVisibleGroup(view: View): Boolean {
        for (layout in listOf<ViewGroup>(
            viewBinding.chatMediaEmojiLayout.root,
            viewBinding.chatMoreDialogLayout.root
        )) {
            if (layout != view && layout.visibility == View.VISIBLE) return true
        }
        return false
    }

    /**
     * The choice is stored first, so a later showStickers call sees the new gifSearch flag.
     * Checking searches the current text, even if it is empty; unchecking hides the list.
     */
    private fun onCheckEvent(view: CheckImageButton, isCheck: Boolean) {
        ChatInfoData.instance().setGifSearch(isCheck)
        if (isCheck) {
            val text = viewBinding.editText.text
            val edit = if (text.isNotEmpty()) viewBinding.editText.text.toString() else ""
            chatInfoController.searchStickers(edit)
        } else {
            showStickers("", null, false)
        }
    }

    /**
     * Shows the turntable dialog and tells the server the pop-up was shown. NoReceiverJsonEvent
     * with a fresh tag means no handler reads the answer.
     */
    private fun showRecharge() {
        GiftTurntableDialog.show(activity.supportFragmentManager)
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.NEW_PEOPLE_POP)
        request.enqueue()
    }

    override fun finishPage() {
        activity.finish()
    }

    override fun pauseVoice() {
        activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).onVideoPause()
    }

    /**
     * Reads the room event kept as the tag of the background view, which updateRoomVoiceInfo sets.
     * If there is no tag or no chat id, nothing happens.
     */
    override fun enterFamilyRoom() {
        val event = CommonUtils.getTagCached(
            activity.findViewById<ImageView>(R.id.family_room_layout_background)
        ) as FamilyHangUpRoomInfoEvent? ?: return
        val anchorId = chatIntent?.mChatToken?.chatId ?: return
        // The chat id from chatIntent is passed as anchorId, and "chatroom_hanging" names the
        // entry source.
        RoomEntryChecker.getInRoomCheck(Any(), event.roomId, "chatroom_hanging", anchorId = anchorId)
    }

    override fun openRedPacket() {
        viewBinding.redPacket.performClick()
    }

    /**
     * Hides both the panel and the keyboard, leaving the input area collapsed.
     */
    fun dismissSwitchPanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(viewBinding.chatBottomEmojiLayout)
    }

    /**
     * 处理系统的返回键
     *
     * @return 是否消费了系统的返回键
     */
    override fun onBackPressed(): Boolean {
        // Closes the open panel and consumes the key; with no panel open the activity handles back
        // itself.
        if (viewBinding.chatBottomEmojiLayout.visibility == View.VISIBLE) {
            dismissSwitchPanel()
            return true
        }
        return false
    }

    /**
     * Order: dispose the controller's pending work and drop its activity reference first, so that
     * late callbacks find no activity.
     */
    override fun onDestroy() {
        val presenter = chatInfoController
        presenter.disposable?.dispose()
        presenter.activity = null
        val model = presenter.chatIntent
        if (model != null) {
            val chatId = model.mChatToken.chatId
            // Drops the cached messages of this chat and its conversation entry, so reopening the
            // room starts empty.
            MessageListCache.instance.clearMessages(chatId, true)
            ConversationManager.instance.removeChat(model.mChatToken)
            // Leaves the IM chat room using the imRoomId stored in the enter response; nothing is
            // left if there is no stored JSON.
            model.mJsonData?.let {
                val data = it.optJson("chatroom")
                val imRoomId = data.optString("imRoomId")
                NIMClient.getService(ChatRoomService::class.java).exitChatRoom(imRoomId)
            }
        }
        // Listeners, helpers, the banner and the video player are released after the IM exit.
        viewBinding.editText.removeTextChangedListener(inputWatcher)
        allChannelMessageHelper.release()
        activityBanner?.release()
        activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).release()
    }

    /**
     * Pausing the activity pauses the voice stream; onResume starts it again, even when the user
     * had turned the receiver off.
     */
    override fun onPause() {
        pauseVoice()
    }

    override fun onResume() {
        activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
    }

    /**
     * Every queued gift and welcome is dropped, not kept for the next start, and the typing state
     * is turned off.
     */
    override fun onStop() {
        hideGiftPanel()
        welcomeQueue.clear()
        viewBinding.welcomeLayout.root.visibility = View.GONE
        welcomeAnimator?.cancel()
        welcomeAnimating = false
        ConversationManager.instance.setTyping(false)
    }

    private fun scrollMessagesToEnd() {
        // Needs at least two items; with one item nothing scrolls. Example: 10 items smooth-scroll
        // to position 9.
        if (messageAdapter.itemCount > 1) {
            viewBinding.messageRecyclerview.smoothScrollToPosition(messageAdapter.itemCount - 1)
        }
    }

    /**
     * Jumps without animation and needs only one item; used after a layout change when smooth
     * scrolling would look late.
     */
    private fun scrollToLastMessage() {
        if (messageAdapter.itemCount > 0) {
            viewBinding.messageRecyclerview.scrollToPosition(messageAdapter.itemCount - 1)
        }
    }

    /**
     * Waits 100 ms so that new items and the keyboard have settled before the scroll.
     */
    private fun scrollToEndDelayed() {
        MainHandler.handler.postDelayed({ scrollMessagesToEnd() }, 100L)
    }

    override fun setTitle(title: String) {
        activity.setTitle(title)
    }

    override fun playVoice() {
        activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
    }

    /**
     * Clears the field and hides the keyboard; the watcher then hides the send button.
     */
    override fun clearInput() {
        viewBinding.editText.setText("")
        KeyboardHelper.hideKeyboard(viewBinding.editText)
    }

    /**
     * giftAnimating is set before either player starts. It is reset when neither an SVGA entry
     * is ready nor a file exists for the gift, or when the SVGA load fails.
     */
    fun playGift(item: NormalGift) {
        // The VAP file is looked up before the busy flag is set, and it is used only when no SVGA
        // entry is ready.
        val giftFile = GiftAnimManager.instance.getFileForGift(item, viewBinding.vapAnimationView)
        giftAnimating = true
        val giftKey = item.giftKey
        if (GiftAnimManager.instance.isReady(giftKey)) {
            // Any earlier load is disposed so that two SVGA results cannot overwrite each other.
            CommonUtils.disposeAll(giftDisposable)
            // Loads off the main thread through applySchedulers and shows the result on the SVGA
            // view.
            giftDisposable = GiftAnimManager.loadSvgaByKey(item.giftKey)
                .compose { upstream -> CommonUtils.applySchedulers(upstream) }
                .subscribe(
                    { entity: SVGAVideoEntity ->
                        viewBinding.svgaImageView.visibility = View.VISIBLE
                        viewBinding.svgaImageView.setImageDrawable(
                            SVGADrawable(entity, GiftAnimManager.getSvgaParser(item))
                        )
                        viewBinding.svgaImageView.startAnimation()
                        // A supplication gift is stored as the view's tag, so whoever reads it on
                        // completion can recognise it.
                        if (item.isSupplicationGift()) {
                            CommonUtils.setViewTagSimple(viewBinding.svgaImageView, item)
                        }
                    },
                    { obj: Throwable ->
                        obj.printStackTrace()
                        // A failed load clears the flag and plays the next queued gift right away,
                        // so one broken gift does not stall the queue.
                        giftAnimating = false
                        giftQueue.poll()?.let { playGift(it) }
                    }
                )
        } else if (giftFile != null) {
            viewBinding.vapAnimationView.visibility = View.VISIBLE
            viewBinding.vapAnimationView.startPlay(giftFile)
        } else {
            // With no animation available the flag is cleared, but the queue is not drained here.
            giftAnimating = false
        }
    }

    /**
     * Inserts at the cursor start, so a selection is not replaced.
     */
    override fun insertEmoji(key: String) {
        val selectionStart = viewBinding.editText.selectionStart
        viewBinding.editText.text.insert(selectionStart, key)
    }

    override fun showLoading() {
        // The dialog is not shown or hidden unless the activity is at least STARTED, which avoids
        // window errors after stop.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        progressDialog?.show()
    }

    /**
     * Drops all queued gifts as well as stopping the current one. The VAP view is not touched
     * here.
     */
    fun hideGiftPanel() {
        giftQueue.clear()
        viewBinding.svgaImageView.visibility = View.GONE
        viewBinding.svgaImageView.stopAnimation()
        giftDisposable?.dispose()
        giftAnimating = false
    }

    override fun showItem(item: ChatIntentModel?) {
        chatIntent = item
    }

    /**
     * The trailing space is what the delete-key handler looks for to remove a whole mention in one
     * press.
     */
    override fun insertMention(mentionDoc: String) {
        val selectionStart = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
        activity.findViewById<EmojiEditText>(R.id.edit_text).text.insert(selectionStart, "$mentionDoc ")
    }

    override fun showGreeting(messageList: List<ChatMessageItem>, scrollToEnd: Boolean) {
        // Stays in place when the list already has items, the user has scrolled up so it can still
        // move down, and the first new item is not a sent message. In every other case scrollToEnd
        // decides.
        val shouldScroll = if (messageAdapter.itemCount > 0 &&
            activity.findViewById<RecyclerView>(R.id.message_recyclerview).canScrollVertically(1) &&
            messageList.isNotEmpty() && messageList[0] !is SentMessageItem
        ) false else scrollToEnd
        if (shouldScroll) {
            // When scrolling, the scroll waits until the diff is applied, plus 50 ms and the 100
            // ms of scrollToEndDelayed.
            messageAdapter.differ.submit(
                ConversationUtils.createDiff(messageList, object : BaseDiffFactory.StrangerListCallback() {
                    override fun onSubmitted() {
                        activity.findViewById<RecyclerView>(R.id.message_recyclerview)
                            .postDelayed({ scrollToEndDelayed() }, 50L)
                    }
                })
            )
        } else {
            messageAdapter.differ.submit(ConversationUtils.createDiff(messageList, null))
        }
    }

    override fun showGiftAnimation(item: NormalGift) {
        // A gift that arrives during playback is queued behind the current one.
        if (giftAnimating) {
            giftQueue.offer(item)
        } else {
            playGift(item)
        }
    }

    /**
     * Three chained steps: slide in from the right edge in 200 ms, hold for 2000 ms with alpha
     * kept at 1, slide out to the left in 200 ms; about 2.4 s per card.
     */
    private fun playWelcome(model: FamilyMemberCard) {
        val enterBuilder = ViewAnimator.animate(viewBinding.welcomeLayout.root)
        enterBuilder.property("translationX", DisplayUtil.screenWidth.toFloat(), 0f)
        val enterInterpolator = AccelerateDecelerateInterpolator()
        val enterAnimator = enterBuilder
        enterAnimator.interpolator(enterInterpolator)
        enterAnimator.duration(200L)
        // The card is bound when the slide starts, which is also when welcomeAnimating becomes
        // true.
        enterBuilder.onStart { bindWelcome(model) }
        val stayBuilder = enterBuilder.thenAnimate(viewBinding.welcomeLayout.root)
        stayBuilder.property("alpha", 1f, 1f)
        stayBuilder.duration(2000L)
        val exitBuilder = stayBuilder.thenAnimate(viewBinding.welcomeLayout.root)
        exitBuilder.property("translationX", 0f, -DisplayUtil.screenWidth.toFloat())
        val exitInterpolator = AccelerateInterpolator()
        val exitAnimator = exitBuilder
        exitAnimator.interpolator(exitInterpolator)
        exitAnimator.duration(200L)
        // The end of the exit step hides the card and starts the next queued one.
        exitBuilder.onStop { clearWelcome() }
        welcomeAnimator = exitBuilder.start()
    }

    private fun bindWelcome(model: FamilyMemberCard) {
        welcomeAnimating = true
        viewBinding.welcomeLayout.root.visibility = View.VISIBLE
        AvatarBinder.bindAvatar(
            viewBinding.welcomeLayout.avatar,
            model.user,
            40,
            circle = true,
            borderWidth = 1,
            borderColorRes = com.weldeto.haitangjiaoyou.R.color.user_info_avatar_border
        )
        viewBinding.welcomeLayout.userName.setUser(model.user)
        viewBinding.welcomeLayout.content.text = model.content
        // Level 0 hides the label; any other level shows "Lv." and its number.
        viewBinding.welcomeLayout.level.visibility = if (model.level == 0) View.GONE else View.VISIBLE
        viewBinding.welcomeLayout.level.text = "Lv.${model.level}"
        AvatarBinder.loadImage(viewBinding.welcomeLayout.badge, model.badge.imageLoadParamWithIcon)
    }

    private fun clearWelcome() {
        viewBinding.welcomeLayout.root.visibility = View.GONE
        welcomeAnimating = false
        // Plays the next card right after the previous one, so a burst of welcomes plays one by
        // one.
        if (!welcomeQueue.isEmpty()) {
            playWelcome(welcomeQueue.poll())
        }
    }

    override fun hideLoading() {
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        progressDialog?.dismiss()
    }

    /**
     * Passing null stickers, or having GIF search off, hides the list. This is how other methods
     * use it to hide the list.
     */
    override fun showStickers(text: Any?, item: List<ChatSearchStickerItem>?, find: Boolean) {
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (item != null && ChatInfoData.instance().gifSearch) {
            // With an empty field the list hides, unless ChatInfoData reports an empty GIF search.
            if (viewBinding.editText.length() <= 0 && !ChatInfoData.instance().isGifSearchEmpty()) {
                viewBinding.searchStickerRecyclerview.visibility = View.GONE
                return
            }
            // Results are shown only if the field still holds the text they were searched for;
            // stale results for older text are dropped without a change to the view.
            if (TextUtils.equals(activity.findViewById<EmojiEditText>(R.id.edit_text).text, text.toString())) {
                // The helper is told whether the page was empty and whether it was a search, then
                // the list resets to the start with the new data.
                chatStickerHelper?.onStickers(item.isEmpty(), find)
                viewBinding.searchStickerRecyclerview.visibility = View.VISIBLE
                viewBinding.searchStickerRecyclerview.scrollToPosition(0)
                giftStickerAdapter.setData(item)
                giftStickerAdapter.notifyDataSetChanged()
            }
            return
        }
        viewBinding.searchStickerRecyclerview.visibility = View.GONE
    }

    override fun showFamilyMember(item: FamilyInfo) {
        val cfg = RemoteConfigClient.instance()
        // Builds the list from the remote config JSON, which may be empty, and puts the family
        // activity item first when the family asks for it.
        val list: MutableList<CommonActivityItem> = CommonUtils.mapList(
            JsonData.create(cfg.getString(FeatureKeys.CHATROOM_ACTIVITIES, ""))
        ) { json -> CommonActivityItem(json) }
        if (item.showActivity) {
            list.add(0, item.activityItem)
        }
        val banner = activityBanner
        // The banner is created once; later calls pass the new list to filterByPermission on the
        // existing banner instead.
        if (banner == null) {
            activityBanner = BannerController2(
                FeatureKeys.CHATROOM_ACTIVITIES,
                activity,
                viewBinding.activityBannerLayout.root,
                list,
                "chatroom",
                null
            )
        } else {
            banner.filterByPermission(list)
        }
        activityBanner?.show()
    }

    override fun showWelcome(model: FamilyMemberCard) {
        if (welcomeAnimating) {
            welcomeQueue.offer(model)
        } else {
            playWelcome(model)
        }
    }

    /**
     * Shows the reward toast with the gift's coin amount and plays the given entity without the
     * gift-specific parser that playGift uses.
     */
    fun showDrawCoinGift(normalGift: NormalGift, entity: SVGAVideoEntity) {
        ToastHelper.getInstance().showToast(
            "\u606d\u559c\u4f60\u83b7\u5f97 ${normalGift.drawCoin} \u91d1\u5e01\u5956\u52b1",
            true
        )
        viewBinding.svgaImageView.visibility = View.VISIBLE
        val drawable = SVGADrawable(entity)
        viewBinding.svgaImageView.setImageDrawable(drawable)
        viewBinding.svgaImageView.startAnimation()
    }

    override fun showUser(user: User?) {
        this.user = user
    }

    override fun showBroadcast(item: AllChannelMessageItem) {
        // Only one broadcast shows at a time; one arriving during another is dropped.
        if (allChannelShowing) {
            return
        }
        // The container is cleared first, so at most one message view sits in it.
        activity.findViewById<LinearLayout?>(R.id.all_channel_messages_layout)?.removeAllViews()
        activity.findViewById<LinearLayout?>(R.id.all_channel_messages_layout)?.visibility = View.VISIBLE
        val messageView = allChannelMessageHelper.enterRoom(activity, item, "chatroom")
        activity.findViewById<LinearLayout?>(R.id.all_channel_messages_layout)?.addView(messageView)
        val enterBuilder = ViewAnimator.animate(messageView)
        enterBuilder.property("translationX", DisplayUtil.screenWidth.toFloat(), 0f)
        enterBuilder.property("alpha", 0f, 1f)
        // Enter and exit take 1000 ms each, and the hold lasts countDown.duration seconds.
        // Example: 5 s gives 1000 + 5000 + 1000 = 7000 ms.
        enterBuilder.duration(1000L)
        val interpolator = AccelerateDecelerateInterpolator()
        enterBuilder.interpolator(interpolator)
        enterBuilder.onStart { allChannelShowing = true }
        val stayBuilder = enterBuilder.thenAnimate(messageView)
        // The hold step animates the scale from 1 to 1, so the view stays still.
        val scales = floatArrayOf(1f, 1f)
        stayBuilder.property("scaleX", *scales)
        stayBuilder.property("scaleY", *scales)
        stayBuilder.duration(item.countDown.duration * 1000L)
        val exitBuilder = stayBuilder.thenAnimate(messageView)
        exitBuilder.property("translationX", 0f, -DisplayUtil.screenWidth + 0f)
        exitBuilder.duration(1000L)
        exitBuilder.start().onStop { hideAllChannel() }
    }

    private fun hideAllChannel() {
        activity.findViewById<LinearLayout?>(R.id.all_channel_messages_layout)?.visibility = View.GONE
        allChannelShowing = false
    }

    override fun updateRoomVoiceInfo(event: FamilyHangUpRoomInfoEvent) {
        // Users of the control group never see the voice room strip.
        if (UserExperiments.familyLantaRenGroup() == "control_group") {
            return
        }
        val type = event.type
        // Type 0 hides the strip and type 1 shows and fills it; any other type leaves it as it is.
        if (type != 0) {
            if (type == 1) {
                activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.VISIBLE
                seatAdapter.setData(event.seatList)
                // An empty seat list shows the event's message and one empty seat. Fewer than 6
                // seats add one empty seat, for example 3 seats give 4 items. With 6 or more seats
                // no empty seat is added.
                if (event.seatList.size == 0) {
                    activity.findViewById<TextView>(R.id.desc).text = event.message
                    seatAdapter.dataList.add(UserItem(User.NOBODY.toJson()))
                } else if (event.seatList.size < 6) {
                    activity.findViewById<TextView>(R.id.desc).text = ""
                    seatAdapter.dataList.add(UserItem(User.NOBODY.toJson()))
                } else {
                    activity.findViewById<TextView>(R.id.desc).text = ""
                }
                seatAdapter.notifyDataSetChanged()
                // The event is kept as the background's tag for enterFamilyRoom.
                CommonUtils.setViewTagSimple(activity.findViewById<ImageView>(R.id.family_room_layout_background), event)
                val isControlGroup = UserExperiments.familyLantaRenGroup() == "control_group"
                CommonUtils.goneIf(activity.findViewById<TextView>(R.id.speaker_button), isControlGroup)
                CommonUtils.setViewGoneOrVisible(activity.findViewById<ImageView>(R.id.imgVoiceState), isControlGroup)
                // The listener is set again on each update and reads the controller's current
                // voiceReceiver when tapped.
                CommonUtils.setOnClickListener(activity.findViewById<ImageView>(R.id.imgVoiceState)) { _: View ->
                    val presenter = chatInfoController
                    val chatroomId = presenter.activity?.intent?.getStringExtra("chatroom_id")
                    if (chatroomId != null) {
                        // Toggles between 0 and 1. A result of 1 shows the closed icon and pauses
                        // the voice; 0 shows the open icon and plays. The server then gets the new
                        // value.
                        val voiceReceiver = if (presenter.voiceReceiver == 0) 1 else 0
                        if (voiceReceiver == 1) {
                            presenter.activity?.findViewById<ImageView>(R.id.imgVoiceState)
                                ?.setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_close_ic)
                            presenter.view.pauseVoice()
                        } else {
                            presenter.activity?.findViewById<ImageView>(R.id.imgVoiceState)
                                ?.setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_open_ic)
                            presenter.view.playVoice()
                        }
                        presenter.voiceReceiver = voiceReceiver
                        val request = JsonEventRequest(presenter.requestTag, NoReceiverJsonEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.UPDATE_VOICE_RECEIVER)
                        requestData.addQueryData("type", "chatroom")
                        requestData.addQueryData("relationId", chatroomId)
                        requestData.addQueryData("voiceReceiver", voiceReceiver)
                        request.enqueue()
                    }
                }
                // Receiver 0 shows the open icon and, unless the user closed it locally, sets up
                // the stream URL on the player and starts it after 1000 ms. Any other value shows
                // the closed icon and pauses.
                if (event.voiceReceiver == 0) {
                    activity.findViewById<ImageView>(R.id.imgVoiceState)
                        .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_open_ic)
                    val playUrl = event.playUrl
                    if (chatInfoController.voiceReceiver != 1) {
                        gsyVideoOptionBuilder = GSYVideoOptionBuilder()
                        gsyVideoOptionBuilder.setUrl(playUrl).setCacheWithPlay(false)
                            .build(activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer))
                        gsyVideoOptionBuilder.build(activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer))
                        activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).postDelayed({
                            activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
                        }, 1000L)
                    }
                } else {
                    activity.findViewById<ImageView>(R.id.imgVoiceState)
                        .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_close_ic)
                    pauseVoice()
                }
            }
        } else {
            activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.GONE
        }
    }

    /**
     * Keeps the send and extra buttons in step with the text and starts sticker searches for short
     * input.
     */
    inner class InputTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Non-empty text without '@' either searches or hides the list. Example: "hello" (5
            // characters) searches, and "goodnight" (9) hides the list. Text with '@' or empty
            // text leaves the list alone.
            if (s != null && s.isNotEmpty() && !s.contains("@")) {
                if (s.length > 6) {
                    viewBinding.searchStickerRecyclerview.visibility = View.GONE
                } else {
                    chatInfoController.searchStickers(s.toString())
                }
            }
            // Non-empty text shows send and hides the extra-panel button, while empty text does
            // the reverse, so exactly one of the two is visible.
            activity.findViewById<TextView>(R.id.send).visibility =
                if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            activity.findViewById<ImageButton>(R.id.toast_button).visibility =
                if (TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
        }
    }
}
