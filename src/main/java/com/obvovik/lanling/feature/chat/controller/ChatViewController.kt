/*
 * Drives the one-to-one chat screen. The constructor wires views, adapters, click handlers and the
 * bus handler, then hands the launch intent to ChatPresenter, which answers through the
 * ChatEventListener methods here. onChatIntent stores the ChatIntentModel that most actions read,
 * then starts refreshChatState. Gift animations run one at a time: isAnimating marks one in
 * progress, later gifts wait in mAnimationQueue, and each finish or failure polls the next until
 * the queue is empty. The lifecycle callbacks keep ConversationManager's active chat in step with
 * the screen, and onDestroy releases the recorder and the SVGA load.
 */
package com.obvovik.lanling.feature.chat.controller

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapter.DiffCallbackFactory
import app.chat.item.ChatMessageRegistry
import app.chat.animation.GiftSvgaListener
import app.chat.animation.GiftVapListener
import app.chat.item.AutoFillTextHolder
import app.chat.listener.ChatEventListener
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import app.chat.remind.ChatAudioRecordFragment
import app.chat.search.sticker.ChatSearchStickerHolder
import app.im.conversation.GameRiskDialog
import app.init2.GiftAnimManager
import app.list.MultiTypeAdapter
import app.chat.dialog.IntimacyNotEnoughDialog
import app.util.CommonUtils
import app.words.adapter.CommonWordAdapter
import chat.event.handler.ChatEventHandler
import chat.paging.MessageListCache
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.ChatSendWordsEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.chat.intimacy.IntimacyPopIconEvent
import com.obvovik.lanling.event.chat.relationship.SummerActivityEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.chat.fragment.AutoSendTipFragment
import com.obvovik.lanling.feature.chat.fragment.BecomeHeartbeatDialogFragment
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.router.Router
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import e.i0.app.init.ToastHelper
import im.chat.message.ConversationManager
import io.reactivex.disposables.Disposable
import `in`.srain.cube.request.JsonData
import callback.ResultCallback
import user.profile.statement.StatementInfo
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref

/**
 * The 1:1 chat screen: binds the views of chat_activity, owns the presenter and its event handler,
 * and plays gift animations one at a time from [mAnimationQueue].
 */
class ChatViewController(val activity: ChatActivity) : ChatEventListener {

    /**
     * Created before the init block, which reads its requestTag through audioRecordFragment and
     * ends by passing it the launch intent.
     */
    val presenter = ChatPresenter(this, activity)
    /**
     * Null until onChatIntent runs; refreshChatState and most click handlers return early or do
     * nothing while it is null.
     */
    var chatIntentModel: ChatIntentModel? = null
    /** Intimacy the pair needs before the camera button may record a short video. */
    var messageLimit = 0.0
    /**
     * True while a gift animation plays, and onGift queues instead of playing while it is set. It
     * is cleared by handleVapFailure, by pauseAnimation and when a gift has no playable file.
     */
    var isAnimating = false
    /**
     * Only playDepthAuto touches it in this class, setting it back to false.
     */
    var heartDialogShown = false
    /**
     * Gifts waiting for the current animation; it is drained one gift per finished or failed
     * animation and cleared by pauseAnimation and onDestroy.
     */
    val mAnimationQueue: Queue<NormalGift> = LinkedBlockingQueue()
    /**
     * The running SVGA load. It is disposed before a new load starts and again in onDestroy, so an
     * earlier result cannot draw into the view.
     */
    var svgaDisposable: Disposable? = null
    /**
     * The last pop icon event; showHeartBeatDialog and enqueueDepthAutoSendGift do nothing until
     * one has arrived.
     */
    private var popIconEvent: IntimacyPopIconEvent? = null
    /**
     * Adapter of the message list; ChatMessageRegistry registers its holders in init before it is
     * attached.
     */
    val messageAdapter = DiffCallbackFactory()
    private val stickerAdapter = MultiTypeAdapter<ChatSearchStickerItem>()
    private val autoFillAdapter = MultiTypeAdapter<ChatAutoFillItem>()
    private val commonWordAdapter = CommonWordAdapter()
    /** The hold-to-talk recorder of tv_record_audio; its take comes back as an AudioResultEvent of the presenter's tag. */
    private val audioRecordFragment = ChatAudioRecordFragment().apply { sender = presenter.requestTag }

    init {
        // Attaches KPSwitch to the bottom panel layout; hideAllPanels later hides this same layout
        // together with the keyboard.
        KeyboardUtil.attach(activity, activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        messageList().layoutManager = LinearLayoutManager(activity)
        // The holders are registered before any list can be submitted, because loading only starts
        // from presenter.handleIntent at the end of init.
        ChatMessageRegistry.register(messageAdapter)
        messageList().adapter = messageAdapter
        stickerAdapter.register(0, null, ChatSearchStickerHolder::class.java, 20)
        activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).adapter = stickerAdapter
        autoFillAdapter.register(0, null, AutoFillTextHolder::class.java, 5)
        activity.findViewById<RecyclerView>(R.id.chat_auto_fill_recycler_view).adapter = autoFillAdapter
        activity.findViewById<RecyclerView>(R.id.chat_words_layout).adapter = commonWordAdapter
        // Lifting a finger on the message list closes the panels and keyboard; returning false
        // leaves the touch to the list itself.
        messageList().setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) hideAllPanels()
            false
        }
        CommonUtils.setOnClickListener(activity.findViewById(R.id.back), View.OnClickListener(InitBindCloseClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.avatar), View.OnClickListener(InitBindUserClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.send), View.OnClickListener(InitBindSendClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.audio), View.OnClickListener(InitBindAudioClick(this)))
        // Returns true so that every touch of the record label reaches onRecordAudioTouch, not
        // just the press.
        activity.findViewById<TextView>(R.id.tv_record_audio).setOnTouchListener { _, event -> onRecordAudioTouch(event); true }
        CommonUtils.setOnClickListener(activity.findViewById(R.id.emoji), View.OnClickListener(InitBindEmojiClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.more), View.OnClickListener(InitBindMoreClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.gift), View.OnClickListener(InitBindGiftClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.call), View.OnClickListener(InitBindCallClick(this)))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.hot_topic_title), View.OnClickListener(InitBindHotTopicClick))
        CommonUtils.setOnClickListener(activity.findViewById(R.id.camera), View.OnClickListener { onCameraClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.video), View.OnClickListener { onSendVideoClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.video_call), View.OnClickListener { onVideoCallTipClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.close), View.OnClickListener { onVideoCallTipCloseClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.chat_send_fail), View.OnClickListener { onRefreshClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.dice_lottie_view), View.OnClickListener { onDiceClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.game_panel), View.OnClickListener { onGameClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.iv_tacit_icon), View.OnClickListener { onTacitClick(it) })
        CommonUtils.setOnClickListener(activity.findViewById(R.id.intimacy_tip_layout), View.OnClickListener { onIntimacyTipClick(it) })
        // Each edit recomputes the send and more buttons and the sticker search from the current
        // text.
        editText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = refreshInputState()
        })
        activity.findViewById<SVGAImageView>(R.id.svga_animation_view).callback = GiftSvgaListener(this)
        activity.findViewById<AnimView>(R.id.vap_animation_view).setAnimListener(GiftVapListener(this))
        // AppEventBus events for this activity go to a ChatEventHandler built on the presenter.
        AppEventBus.bindContainerAndHandler(activity, ChatEventHandler(presenter))
        // Runs last, so every view, adapter and listener exists before the presenter can call
        // back.
        presenter.handleIntent(activity.intent)
    }

    /**
     * Views are looked up with findViewById on each call rather than cached.
     */
    private fun messageList() = activity.findViewById<RecyclerView>(R.id.message_recyclerview)

    private fun editText() = activity.findViewById<EmojiEditText>(R.id.edit_text)

    // ---- chat state ----

    override fun onChatIntent(chatIntentModel: ChatIntentModel) {
        this.chatIntentModel = chatIntentModel
        showChatTitle(chatIntentModel.chatTitle)
        // Marks this chat as the open one; onPause clears it and onResume sets it again.
        ConversationManager.setActiveChat(chatIntentModel.chatToken)
        // The gif search is refreshed with "single" in a one-to-one chat and with an empty string
        // otherwise.
        ChatInfoData.getInstance().refreshGifSearch(if (presenter.isSingleChat) "single" else "")
        refreshChatState()
    }

    /** Reloads the first page of messages and what the server says about this pair. */
    fun refreshChatState() {
        // Returns without loading when there is no intent model or its chat token has no chatId.
        val model = chatIntentModel ?: return
        val chatId = model.chatToken.chatId ?: return
        MessageListCache.instance.loadPageAt(chatId, 20)
        presenter.requestCommonWords()
        presenter.refreshGiftTips()
        // The video call info request is skipped when the peer's uid is null.
        model.user?.uid?.let { IntimacyData.requestVideoCallInfo(presenter.requestTag, it) }
    }

    override fun onMessageItems(items: List<ChatMessageItem>, isFirstPage: Boolean, canReceiveMessages: Boolean, batchNotificationCount: Int, draftText: String) {
        // isFirstPage: a fresh load ends at the newest message; a search load scrolls to its hit.
        val index = Ref.IntRef()
        // The scroll target. When messages can be received it is batchNotificationCount; otherwise
        // it is the last item, so 30 items give index 29 and an empty list gives -1.
        index.element = if (canReceiveMessages) batchNotificationCount else items.size - 1
        // The scroll is not done here but handed to DelayedScrollTask together with the same
        // IntRef and items.
        messageAdapter.submitList(items, DelayedScrollTask(index, items, this))
    }

    fun showChatTitle(title: String?) {
        // A null title shows as empty text.
        activity.findViewById<TextView>(R.id.title_text).text = title ?: ""
    }

    override fun onTitle(title: String) = showChatTitle(title)

    fun showLoading() {
        // Paired with onClose, which hides the same loading view.
        CommonUtils.showView(activity.findViewById(R.id.chat_send_loading))
    }

    override fun onClose() {
        CommonUtils.hideView(activity.findViewById(R.id.chat_send_loading))
    }

    fun showError() {
        ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.no_net)
        // A network error shows a toast and ends the screen by finishing the activity.
        activity.finish()
    }

    override fun onIntent(intent: Intent) {
        // A new intent goes through the same presenter.handleIntent path that init uses.
        presenter.handleIntent(intent)
    }

    // ---- input ----

    fun resetInput(text: String, users: Any?, showKeyboard: Boolean) {
        editText().setText(text)
        // Puts the cursor at the end of the new text, so typing continues after it.
        editText().setSelection(text.length)
        if (showKeyboard) KeyboardUtil.showKeyboard(editText()) else KeyboardUtil.hideKeyboard(editText())
    }

    fun refreshInputState() {
        val empty = editText().length() == 0
        // send and more take opposite flags from the same emptiness check, so they always switch
        // together.
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.send), empty)
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.more), !empty)
        // Empty input clears the sticker row through onStickerResult; any other text searches
        // stickers with the whole text.
        if (empty) onStickerResult("", null, false) else presenter.searchSticker(editText().text.toString())
    }

    fun insertAt(text: String) {
        // Inserts at the cursor with a trailing space; a null text does nothing.
        editText().text?.insert(editText().selectionStart, "$text ")
    }

    fun onEmojiChecked(emoji: String) {
        // Unlike insertAt, no space follows the emoji.
        editText().text?.insert(editText().selectionStart, emoji)
    }

    fun onAutoFill(event: AutoFillTextEvent?) {
        autoFillAdapter.setData(event?.autoFillTextList ?: emptyList())
        // The row's flag is set when there is no event or its list is empty; dispatchTouchEvent
        // passes null on every press to clear it.
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.chat_auto_fill_recycler_view), event == null || event.autoFillTextList.isEmpty())
    }

    override fun onAutoFillText(autoFillTextEvent: AutoFillTextEvent) = onAutoFill(autoFillTextEvent)

    fun onStickerResult(keyword: String, list: List<ChatSearchStickerItem>?, hasMore: Boolean) {
        stickerAdapter.setData(list ?: emptyList())
        // The sticker row is flagged empty when the list is null or has no items, and a null list
        // becomes an empty adapter list.
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.chat_search_sticker_layout), list.isNullOrEmpty())
    }

    /**
     * Passes isCanWrite as hasMore and the placeholder's string as the keyword.
     */
    override fun onStickerSearch(placeholder: Any, searchResults: List<ChatSearchStickerItem>, isCanWrite: Boolean) =
            onStickerResult(placeholder.toString(), searchResults, isCanWrite)

    fun clearSticker() {
        // Clearing the text triggers the TextWatcher, which then clears the sticker row through
        // refreshInputState.
        editText().setText("")
    }

    override fun onCommonWordList(commonWordListEvent: CommonWordListEvent) {
        commonWordAdapter.items = commonWordListEvent.customizeGreets
        // The items are replaced wholesale, so the whole list is redrawn.
        commonWordAdapter.notifyDataSetChanged()
    }

    fun closeCommonWords() {
        CommonUtils.hideView(activity.findViewById(R.id.chat_words_layout))
    }

    fun onCommonWordSent() {
        hideAllPanels()
    }

    override fun onStatements(statementInfos: List<StatementInfo>) {
        // A new adapter is built on each call, and the tease panel becomes the only visible panel.
        val adapter = MultiTypeAdapter<StatementInfo>()
        adapter.setData(statementInfos)
        activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout).adapter = adapter
        showPanel(activity.findViewById(R.id.chat_media_tease_layout))
    }

    override fun onChatSendWords(chatSendWordsEvent: ChatSendWordsEvent) {
        // Missing content gives empty input; the keyboard is shown either way.
        resetInput(chatSendWordsEvent.data?.content ?: "", null, true)
    }

    fun onSystemPrompt(from: String) {
        showTacitGuide(from)
    }

    /** The record label's touches: the press opens the recorder, and every touch (moves, release) goes on to it. */
    private fun onRecordAudioTouch(event: MotionEvent) {
        // The isAdded check keeps a second press from showing the fragment again while it is
        // already attached.
        if (event.action == MotionEvent.ACTION_DOWN && !audioRecordFragment.isAdded) {
            audioRecordFragment.show(activity.supportFragmentManager, ChatAudioRecordFragment.TAG)
        }
        // Every event, the first press included, is passed on after the fragment may have been
        // shown.
        audioRecordFragment.onTouch(event)
    }

    // ---- panels ----

    private fun panels(): List<View> = listOf(
            activity.findViewById<ViewGroup>(R.id.chat_media_emoji_layout),
            activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout),
            activity.findViewById<ViewGroup>(R.id.chat_media_tease_layout))

    /** Makes [panel] the only visible group of the bottom panel. */
    fun showPanel(panel: View) {
        // Compares each of the three panels with the argument; a view outside the list hides all
        // three.
        for (view in panels()) view.visibility = if (view == panel) View.VISIBLE else View.GONE
    }

    /** True when the bottom panel may switch to [panel], i.e. it is not the one already shown. */
    fun isPanelVisible(panel: View?): Boolean = panel == null || panel.visibility != View.VISIBLE

    fun hideAllPanels() {
        // Hides both the bottom panel and the soft keyboard.
        KPSwitchConflictUtil.hidePanelAndKeyboard(activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }

    fun closeMenu() {
        // Closing the menu is the same as hiding every panel and the keyboard.
        hideAllPanels()
    }

    fun updateKeyboard(show: Boolean) {
        if (show) KeyboardUtil.showKeyboard(editText()) else KeyboardUtil.hideKeyboard(editText())
    }

    override fun onBackPressed(): Boolean {
        // Back first closes a visible bottom panel and reports the press as handled; otherwise
        // false lets the activity handle it.
        if (activity.findViewById<View>(R.id.chat_bottom_emoji_layout).visibility == View.VISIBLE) {
            hideAllPanels()
            return true
        }
        return false
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent) {
        // Any press anywhere on the screen hides the auto-fill suggestions.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) onAutoFill(null)
    }

    // ---- calls, permissions, games ----

    fun checkPermissionThen(doNext: Runnable, cancelNext: Runnable) {
        val task = Task(activity, Permission.defaultCameraRecord)
        task.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // doNext runs only when both CAMERA and RECORD_AUDIO are granted; a denial and a
        // don't-ask-again answer both end in cancelNext.
        task.onGranted(AudioPermissionSuccessAction(doNext))
        task.onDenied(AudioPermissionErrorAction(cancelNext))
        task.onHoldDoNotAskAgain(AudioPermissionErrorStringAction(cancelNext))
        task.request()
    }

    /**
     * Each call builds a fresh action bound to this controller and runs it at once.
     */
    fun cameraAudioDenied() = CameraAudioPermissionDeniedAction(this).invoke()

    fun cameraAudioHoldDoNotAskAgain() = CameraAudioPermissionDeniedStringAction(this).invoke("")

    fun openGamePanel(gameId: String, toUid: String) {
        // An empty toUid falls back to the peer's uid, and with no peer uid no dialog is shown.
        val uid = if (toUid.isEmpty()) chatIntentModel?.user?.uid ?: return else toUid
        GameRiskDialog.show(activity.supportFragmentManager, gameId, uid)
    }

    /** Shows the tacit-question card; [from] tells what opened it. */
    fun showTacitGuide(from: String) {
        // Shows the card and logs tacit_guide_show with the from value.
        CommonUtils.showView(activity.findViewById(R.id.clTacitQuestion))
        val event = CommonUtils.createBundleWrapper("tacit_guide_show")
        CommonUtils.putStringParam(event, "from", from)
        CommonUtils.logBundleWrapper(event)
    }

    override fun onTacitQuestion(tacitQuestionEvent: TacitQuestionEvent) {
        CommonUtils.showView(activity.findViewById(R.id.clTacitQuestion))
        activity.findViewById<TextView>(R.id.tv_tacit_question).text = tacitQuestionEvent.questionContent
    }

    override fun onVideoCallInfo(videoCallInfoEvent: VideoCallInfoEvent) {
        val info = videoCallInfoEvent.videoCallInfo
        activity.findViewById<TextView>(R.id.tvCallTip).text = info.alertContent
        // The tip text is the alert content, and the group's flag is the info's hadCall value.
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.video_call_tip_group), info.hadCall)
    }

    override fun onCheckIntimacy(checkIntimacyEvent: CheckIntimacyEvent) {
        if (checkIntimacyEvent.pass) {
            // mode 2: the camera only records (a short video)
            Router.getInstance().openCamera(activity, 2)
        } else if (checkIntimacyEvent.dialog.valid) {
            // A failed check with valid dialog data still needs the peer user; without one nothing
            // is shown.
            val user = chatIntentModel?.user ?: return
            IntimacyNotEnoughDialog.show(activity.supportFragmentManager, checkIntimacyEvent.dialog, user, checkIntimacyEvent.where)
        }
    }

    fun onRecallClick() {
        startCall(this)
    }

    fun onSingleChatReceived() {
        // Each received single-chat message refreshes the gift tips.
        presenter.refreshGiftTips()
    }

    fun onCustomizeGreet(show: Boolean) {
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.tv_quick_chat), !show)
    }

    override fun onStateChanged(isEnabled: Boolean, isLoading: Boolean) {
        // lantaRen room and live room entries of the peer
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.tv_chat_room), !(isEnabled || isLoading))
    }

    fun showGuardUpgradeTip(toUid: String, text: String) {
        ToastHelper.getInstance().showToast(text, true)
    }

    override fun onInnerGoddess(innerGoddessEvent: InnerGoddessEvent) {
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.guideView), innerGoddessEvent.result == InnerGoddessEvent.NO_INNER_GODDESS)
    }

    override fun onSummerActivity(summerActivityEvent: SummerActivityEvent) {
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.flIntimacyLottery), !summerActivityEvent.isShow)
    }

    override fun onGirlGiftGuide(girlGiftGuideEvent: GirlGiftGuideEvent) {
        CommonUtils.postGoneOrVisible(activity.findViewById(R.id.newUserGift), !girlGiftGuideEvent.status)
    }

    // ---- intimacy ----

    override fun onProgress(progress: Double) {
        // Shows the raw Double, so 12.5 reads "12.5" and 3 reads "3.0".
        activity.findViewById<TextView>(R.id.tvIntimacyValue).text = progress.toString()
    }

    override fun onIntimacyPopIcon(popIconEvent: IntimacyPopIconEvent) {
        // Stored for showHeartBeatDialog and enqueueDepthAutoSendGift, which need its avatars,
        // relation data and gift key.
        this.popIconEvent = popIconEvent
        CommonUtils.showView(activity.findViewById(R.id.ivIntimacyPop))
        // When reachDepthAlert is set, the heart dialog opens at once with from "reach_depth".
        if (popIconEvent.reachDepthAlert) showHeartBeatDialog("reach_depth")
    }

    override fun onIntimacyLoveBeating(loveBeatingEvent: IntimacyLoveBeatingEvent) {
        showIntimacyTip()
    }

    fun showIntimacyIcon() {
        CommonUtils.showView(activity.findViewById(R.id.ivIntimacyPop))
    }

    fun showIntimacyTip() {
        CommonUtils.showView(activity.findViewById(R.id.intimacy_tip_layout))
    }

    fun hideIntimacyTip() {
        CommonUtils.hideView(activity.findViewById(R.id.intimacyRemindView))
    }

    fun showHeartBeatDialog(from: String) {
        // Needs both a stored pop icon event and a peer uid; if either is missing, no dialog is
        // shown.
        val event = popIconEvent ?: return
        val uid = chatIntentModel?.user?.uid ?: return
        // The arguments carry both avatars, the relation data, the peer uid, from and the
        // limited-time gift count of the stored event.
        val fragment = BecomeHeartbeatDialogFragment()
        val bundle = Bundle()
        bundle.putString("leftAvatar", event.leftAvatar)
        bundle.putString("rightAvatar", event.rightAvatar)
        bundle.putSerializable("relationOptimize", event.relationOptimize)
        bundle.putString("otherUid", uid)
        bundle.putString("from", from)
        bundle.putInt("limitedTimeGiftCount", event.womanLimitedTimeCardiacGift.limitedTimeGiftCount)
        fragment.arguments = bundle
        fragment.show(activity.supportFragmentManager, "BecomeHeartbeatDialogFragment")
    }

    // ---- gifts ----

    fun refreshGiftTips() = presenter.refreshGiftTips()

    override fun onGift(gift: NormalGift) {
        // Keeps one animation at a time: while one plays the gift waits in the queue, otherwise it
        // plays now.
        if (isAnimating) mAnimationQueue.offer(gift) else playGiftAnimation(gift)
    }

    /** The server sent the pair's greeting gift for the user: the tip shows both avatars of the last pop icon. */
    fun enqueueDepthAutoSendGift() {
        // isOneTouch is set before the null checks, so it stays true even when no tip is shown.
        isOneTouch = true
        val event = popIconEvent ?: return
        val uid = chatIntentModel?.user?.uid ?: return
        AutoSendTipFragment.show(event.relationOptimize, event.leftAvatar, event.rightAvatar, uid, event.giftKey)
    }

    fun playDepthAuto() {
        heartDialogShown = false
    }

    /** Plays an SVGA animation when one is ready for the gift, otherwise its VAP file. */
    fun playGiftAnimation(gift: NormalGift) {
        val svgaView = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        val vapView = activity.findViewById<AnimView>(R.id.vap_animation_view)
        // Set before any branch; the branch for a gift with no file clears it again.
        isAnimating = true
        // Both animation views get the current gift as their tag.
        CommonUtils.setViewTagSimple(svgaView, gift)
        CommonUtils.setViewTagSimple(vapView, gift)
        // Looked up before the SVGA check, so the VAP file is ready for the fallback branch.
        val giftFile = GiftAnimManager.instance.getFileForGift(gift, vapView)
        // SVGA is used when ready; otherwise a VAP file plays; with neither, the gift is skipped
        // and the next one is polled.
        if (GiftAnimManager.instance.isReady(gift.giftKey)) {
            // Any earlier SVGA load is disposed first, so only this gift's result can reach the
            // view.
            CommonUtils.disposeAll(svgaDisposable)
            // A load error prints the throwable and then goes through handleVapFailure, which
            // hides the VAP view and moves on to the next gift.
            svgaDisposable = GiftAnimManager.loadSvgaByKey(gift.giftKey)
                    .compose { CommonUtils.applySchedulers(it) }
                    .subscribe({ entity: SVGAVideoEntity ->
                        svgaView.visibility = View.VISIBLE
                        // The drawable combines the loaded entity with payloads built from the
                        // gift.
                        svgaView.setImageDrawable(SVGADrawable(entity, GiftAnimManager.buildPayloadsFromGift(gift)))
                        svgaView.startAnimation()
                    }, { onSvgaLoadError(it); handleVapFailure(this@ChatViewController) })
        } else if (giftFile != null) {
            vapView.visibility = View.VISIBLE
            vapView.startPlay(giftFile)
        } else {
            // With nothing to play the queue drains recursively: each gift without a file calls
            // playGiftAnimation for the next one, and an empty queue ends with
            // onAnimationFinished("gift").
            isAnimating = false
            val next = mAnimationQueue.poll()
            if (next != null) playGiftAnimation(next) else onAnimationFinished("gift")
        }
    }

    /** After the last queued gift: a "retain" finish offers the heart-friend dialog to the sender. */
    fun onAnimationFinished(from: String) {
        // Only "retain" opens the heart dialog; "gift", passed when the queue empties, does
        // nothing here.
        if (from == "retain") showHeartBeatDialog(from)
    }

    fun pauseAnimation() {
        // Drops the queued gifts and clears the flag; an animation already on screen is not
        // stopped here.
        isAnimating = false
        mAnimationQueue.clear()
    }

    // ---- lifecycle ----

    override fun onPause() {
        // Leaving the screen clears the active chat and the typing flag; onResume restores the
        // active chat.
        ConversationManager.setActiveChat(null)
        ConversationManager.setTyping(false)
    }

    override fun onResume() {
        chatIntentModel?.let { ConversationManager.setActiveChat(it.chatToken) }
        presenter.refreshGiftTips()
    }

    override fun onStop() {
        // The panels and keyboard close whenever the activity stops.
        hideAllPanels()
    }

    override fun onDestroy() {
        // Releases the recorder, cancels any SVGA load and empties the queue, then removes this
        // chat from ConversationManager's open chats.
        audioRecordFragment.releaseRecorder()
        CommonUtils.disposeAll(svgaDisposable)
        mAnimationQueue.clear()
        chatIntentModel?.let { ConversationManager.removeOpenChat(it.chatToken) }
    }

    // Members of the listener contract that this screen leaves without an action.
    override fun onReady() {}
    override fun onError(error: String) {}
    override fun onUrl(url: String) {}
    override fun onText(text: String) {}
    override fun onTextPair(text1: String, text2: String) {}
    override fun onNamedAction(name: String, data: String) {}
    override fun onKey(key: String) {}
    override fun onLoad() {}
    override fun onRefresh() {}
    override fun onMore() {}
    override fun onScrollTop() {}
    override fun onRetry() {}
    override fun onClear() {}
    override fun onOpen() {}
    override fun onShow() {}
    override fun onHide() {}
    override fun onNext() {}
    override fun onSubmit() {}
    override fun onDismiss() {}

    /**
     * Flags and helpers held in the companion, so the flags outlive any single screen and one
     * chat's setting is seen by the next.
     */
    companion object {
        /** Cleared once the first heart gift of the session has opened the relationship page. */
        @JvmStatic
        var showAvailableModal = true
        /** True while the depth relationship's automatic gift is being sent. */
        @JvmStatic
        var isOneTouch = false
        @JvmStatic
        var isSendLoveZhongXin = false

        /** Asks the server for voice-call parameters for the peer and opens the call. */
        @JvmStatic
        fun startCall(controller: ChatViewController) {
            // Needs both an intent model and a peer uid; otherwise no request is made.
            val model = controller.chatIntentModel ?: return
            val uid = model.user?.uid ?: return
            // Passes true and the model's emptyText as from. Success opens the voice call through
            // presenter.startVoiceCall, and an error shows its message as a toast, or empty text
            // when there is none.
            VideoCallData.getCallParams(uid, true, object : ResultCallback<JsonData> {
                override fun onSuccess(result: JsonData) = controller.presenter.startVoiceCall(controller.presenter, model, result)
                override fun onError(e: Throwable) = ToastHelper.getInstance().showToast(e.message ?: "", true)
            }, from = model.emptyText)
        }

        @JvmStatic
        fun showGiftPanel(controller: ChatViewController) {
            // With no peer user no gift panel opens; "chat" is passed as the source.
            val user = controller.chatIntentModel?.user ?: return
            ChatGiftBottomSheetDialog.show(controller.activity.supportFragmentManager, user, "chat")
        }

        @JvmStatic
        fun handleVapFailure(controller: ChatViewController) {
            // Hides the VAP view, clears isAnimating, then plays the next queued gift or, with an
            // empty queue, finishes with "gift", the same steps as the no-file branch of
            // playGiftAnimation.
            controller.activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
            controller.isAnimating = false
            val next = controller.mAnimationQueue.poll()
            if (next != null) controller.playGiftAnimation(next) else controller.onAnimationFinished("gift")
        }

        /** Shows the coins the supplication gift drew, then plays its animation. */
        @JvmStatic
        fun playSupplicationAnimation(gift: NormalGift, controller: ChatViewController, entity: SVGAVideoEntity) {
            // The toast includes gift.drawCoin; the animation then uses the entity alone, without
            // gift payloads.
            ToastHelper.getInstance().showToast("\u606d\u559c\u4f60\u83b7\u5f97 ${gift.drawCoin} \u91d1\u5e01\u5956\u52b1", true)
            val view = controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
            view.visibility = View.VISIBLE
            view.setImageDrawable(SVGADrawable(entity))
            view.startAnimation()
        }

        @JvmStatic
        fun onSvgaLoadError(th: Throwable?) {
            // A null throwable is ignored.
            th?.printStackTrace()
        }
    }
}
