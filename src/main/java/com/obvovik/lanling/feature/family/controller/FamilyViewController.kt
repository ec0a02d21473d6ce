/*
 * Runs the family group chat screen for FamilyActivity. The constructor looks up and wires the
 * views, adapters, text watchers and animation callbacks, then passes the launch intent to a
 * FamilyPresenter. The presenter calls back through the FamilyPageView overrides to fill the
 * message list, the hung-up voice or live room, the banners, the sticker results and the mute
 * state. Gifts and airdrops share one playing flag and two queues, so only one of them plays on
 * the SVGA or VAP view at a time, and each completion starts the next one, airdrops first. Speaker
 * notices and mount entries keep their own flags. onStop, handleIntent and onDestroy tear down
 * queues, timers, players and subscriptions in the order shown.
 */
package com.obvovik.lanling.feature.family.controller

import executor.MainHandler

import executor.AsyncTaskRunner

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.user.UserSession
import app.core.analytics.AnalyticsTracker as AppTracker
import e.i0.app.init.ToastHelper
import app.core.base.ui.list.ChatStickerHelper
import app.core.base.ui.list.paging.adapter.DiffListAdapter
import app.core.base.ui.list.paging.adapter.ListUpdate
import app.core.im.manager.ChatManager
import e.i0.app.config.ApiUrls
import app.config.featurekeys.FeatureKeys
import app.banner.model.CommonActivityItem
import app.banner.ui.BannerController2
import app.core.main.feature.chat.adapter.ChatMessageAdapter
import app.core.main.feature.chat.data.ChatMessageData
import app.chat.item.ChatMessageRegistry
import app.chat.search.sticker.ChatSearchStickerHolder
import app.chat.tease.TeaseViewHolder
import app.chat.dialog.IntimacyNotEnoughDialog
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import app.core.main.feature.chat.model.message.header.ChatHeaderItem
import user.profile.statement.StatementInfo
import app.user.experiment.UserExperiments
import app.family.item.AirdropAnimation
import app.family.item.AnimationItem
import app.gift.anim.GiftAnimInfo
import app.family.notice.FamilyNotice
import app.family.chest2.FamilyChestHelper
import app.family.call.FamilyChatEventHandler
import app.family.list.FamilyConsumingTouchListener
import app.family.list.FamilyPassiveTouchListener
import app.family.call.CallParamsCallback as VideoCallCallback
import app.core.main.feature.family.redpacket.JoinRedPacketDialog
import app.family.room.view.FamilyPageView
import app.im.conversation.GameRiskDialog
import app.gift.dialog.GiftAirdropFragment
import app.core.main.feature.gift.dialog.GiftRewardDialog
import app.room.enter.RoomEntryChecker
import app.room.adapter.FamilyLiveSeatViewHolder
import app.room.adapter.FamilyVoiceSeatViewHolder
import app.lantaren.match.IndexedUserItem
import app.lantaren.match.UserItem
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.chat.remind.ChatAudioRecordFragment
import com.obvovik.lanling.common.time.TimeFormatter
import app.room.effect.BarrageRenderer
import app.room.effect.VoicePlayer
import app.dialog.list.text.SimpleTextWatcher
import app.ext.common.util.bindFamilyBoard
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.mapList
import app.room.effect.newLogEvent
import app.room.effect.putLong
import app.room.effect.putString
import app.room.effect.send
import app.util.CommonUtils.setViewTagSimple
import app.ext.common.util.showAirdropText
import app.ext.common.util.showSupplicationText
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.flexbox.FlexboxLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.utils.time.CountDown
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.gift.AvailableAirdropGiftEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.util.LocalDisplay
import `in`.srain.cube.views.CheckImageButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.util.Collections
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getDrawableRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.postGoneOrVisible
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.onClick

class FamilyViewController(val activity: FamilyActivity) : FamilyPageView {

  /**
   * True from the moment the broadcast banner starts sliding in until its slide-out ends. While it
   * is set, showBroadcastMessage drops a new item rather than queueing it.
   */
  private var allChannelMessageShowing = false
  /**
   * Subscription for the SVGA load of the gift now playing. startGiftAnimation disposes it before
   * each new load, clearGiftAnimation disposes it, and svgaDisposable exposes it to the click and
   * callback helpers.
   */
  private var giftAnimDisposable: Disposable? = null
  /**
   * Subscription for the airdrop SVGA load. clearGiftAnimation disposes it, but a new airdrop does
   * not, so it only tracks the latest load.
   */
  private var airdropAnimDisposable: Disposable? = null
  /**
   * Timer that hides the current speaker notice after its countdown. Each playSpeaker call
   * replaces it, and clearSpeaker disposes it.
   */
  private var speakerDisposable: Disposable? = null
  /**
   * Subscription for the mount SVGA load. playEnterRiding disposes it before each new load, and
   * clearMountAnimation disposes it.
   */
  private var mountAnimDisposable: Disposable? = null
  /**
   * Pending three-second timer for the join-family popup. showBoardTopOne disposes it before
   * scheduling again, and onDestroy disposes it, so at most one popup is waiting.
   */
  private var joinPopupDisposable: Disposable? = null
  /**
   * Assigned only in the voice branch of showHangUpRoomInfo. Reading it before that throws
   * UninitializedPropertyAccessException, and here it is only read right after it is assigned.
   */
  private lateinit var gsyVideoOptionBuilder: GSYVideoOptionBuilder
  /**
   * Ticker that refreshes the mute countdown hint. updateMuteState disposes it first on every
   * call, so no two tickers run together.
   */
  private var countDownDisposable: Disposable? = null
  /**
   * Created by the first showContent call and reused after that. dismissLoading only hides it.
   */
  private var progressDialog: ProgressDialog? = null
  /**
   * Null-checked at every use. While it is unset, every recording step here (show, touch, enable,
   * release) is skipped.
   */
  var audioRecordFragment: ChatAudioRecordFragment? = null
  private var bannerController: BannerController2? = null
  /**
   * Shared by gifts and airdrops. playGiftAnimation and playAirdropAnimation queue their item
   * while it is true. The SVGA and VAP completion callbacks clear it before starting the next
   * queued item.
   */
  private var giftAnimPlaying = false //是否在播放送礼动画
  /**
   * Set by playSpeaker and cleared when its timer fires or by clearSpeaker. While it is true,
   * showSpeaker queues new notices.
   */
  private var speakerPlaying = false
  /**
   * Set as soon as playEnterRiding starts, before any download. showRidingEntry drops new entries
   * while it is true, and clearMountAnimation resets it.
   */
  private var mountPlaying = false
  /**
   * Set by showOptions, hideOptions and refreshChatState. It is the source of the chat id, title,
   * user and attrs (role, countDown) that the mute, logging, intimacy and mention code reads.
   */
  var chatIntentModel: ChatIntentModel? = null
  var currentUser: User? = null
  /**
   * Written only by showUserCard.
   */
  private var otherUser: User? = null
  /**
   * Property initializers run in declaration order before the init block, so the presenter already
   * exists when init wires listeners that call it and finally calls initFromIntent.
   */
  val presenter: FamilyPresenter = FamilyPresenter(this, activity)
  private val messageAdapter = ChatMessageAdapter()
  private val teaseAdapter = app.list.MultiTypeAdapter<StatementInfo>()
  private var seatAdapter = app.list.MultiTypeAdapter<UserItem>()
  private var liveSeatAdapter = app.list.MultiTypeAdapter<IndexedUserItem>()
  /**
   * Kept as a field so that onDestroy can remove this same instance from the input.
   */
  private val inputWatcher = SendButtonWatcher()
  /**
   * Kept as a field for the same reason as inputWatcher: onDestroy removes this exact instance.
   */
  private var mentionWatcher: SimpleTextWatcher = MentionTriggerWatcher()
  /**
   * Gifts that arrive while a gift or airdrop is playing. The queue has no explicit capacity.
   * clearGiftAnimation empties it, and playNextQueuedAnimation drains it only after airdropQueue
   * is empty.
   */
  private val pendingGifts: Queue<NormalGift> = LinkedBlockingQueue()
  /**
   * Speaker notices waiting for the current one's timer. clearSpeaker empties it.
   */
  private val mSpeakerQueue: Queue<FamilyNotice> = LinkedBlockingQueue()
  /**
   * Emptied by clearMountAnimation and exposed as mMountAnimQueue.
   */
  private val mountQueue: Queue<GiftAnimInfo> = LinkedBlockingQueue()
  /**
   * Airdrops waiting while something plays. playNextQueuedAnimation polls it before pendingGifts,
   * and clearGiftAnimation leaves it as is.
   */
  private val airdropQueue: Queue<AnimationItem> = LinkedBlockingQueue()
  /**
   * Built on the first entry effect, and only one effect shows at a time.
   */
  private val entrySpecialEffectsHelper by lazy { BarrageRenderer() }
  /**
   * Lazy, but onDestroy calls release on it, so it is created at teardown if no broadcast was ever
   * shown.
   */
  private val allChannelMessageHelper by lazy { AllChannelMessageHelper() }
  private val speakerLimit = 2
  /**
   * Passed as the first argument to showAirdropText, and returned by animationItemTagKey.
   */
  private val airdropMaxCount = 999
  private var stickerAdapter = app.list.MultiTypeAdapter<ChatSearchStickerItem>()
  private var enterAllowed = true
  /**
   * Read once when the controller is built. In the "control_group" arm, onResume and
   * showHangUpRoomInfo never start the live audio stream, and the two voice controls' visibility
   * follows this flag.
   */
  private val isControlGroup = (UserExperiments.roomHangListenVoice == "control_group")
  private var stickerHelper: ChatStickerHelper? = null
  /**
   * The debounced sticker-search subscription. onDestroy disposes it.
   */
  private var textChangeDisposableOld: Disposable? = null
  /**
   * Set at the end of init. onDestroy reports the seconds since this value as the visit duration.
   */
  private var openTime: Long = 0

  init {
    // Player options for the ijk-based GSY player, set up for low-latency live audio: small probe
    // size, flushing packets, no packet buffering, starting as soon as prepared, and a capped
    // cached duration.
    val list = arrayListOf<VideoOptionModel>()
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 16384))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 0))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3000))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer"))
    list.add(VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzedmaxduration", 10000))
    // Applied to the shared GSYVideoManager instance, so these options govern every player that
    // uses it, not only this screen's.
    GSYVideoManager.instance().optionModelList = list

    // The background drawee is sized to the full screen in pixels on both axes.
    activity.findViewById<UserAvatarDraweeView>(R.id.background).layoutParams.width = LocalDisplay.SCREEN_WIDTH_PIXELS
    activity.findViewById<UserAvatarDraweeView>(R.id.background).layoutParams.height = LocalDisplay.SCREEN_HEIGHT_PIXELS

    // Links the soft keyboard to the emoji panel layout so the kpswitch helpers can swap between
    // keyboard and panel without the layout jumping.
    KeyboardUtil.attach(activity, activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))

    // The registry gets the adapter before the adapter is attached to the list.
    ChatMessageRegistry.register(messageAdapter)
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).adapter = messageAdapter
    // Zero durations make inserts, removals and moves take effect at once. Turning off change
    // animations below stops rebound items from cross-fading on every update.
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).itemAnimator?.addDuration = 0
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).itemAnimator?.removeDuration = 0
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).itemAnimator?.changeDuration = 0
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).itemAnimator?.moveDuration = 0
    (activity.findViewById<RecyclerView>(R.id.message_recyclerview).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
      false

    teaseAdapter.register(0, null, TeaseViewHolder::class.java, 9)
    activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout).adapter = teaseAdapter

    seatAdapter.register(0, null, FamilyVoiceSeatViewHolder::class.java, 6)
    activity.findViewById<RecyclerView>(R.id.seatlist).adapter = seatAdapter

    liveSeatAdapter.register(0, null, FamilyLiveSeatViewHolder::class.java, 3)
    activity.findViewById<RecyclerView>(R.id.rvLiveSeat).adapter = liveSeatAdapter

    stickerAdapter.register(0, null, ChatSearchStickerHolder::class.java, 20)
    // One horizontal layout manager is shared by the list and ChatStickerHelper. The helper is
    // added as a scroll listener below, and its onLoadMore asks the presenter's sticker search for
    // the next page.
    val layoutManager = SafeLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).layoutManager =
      layoutManager
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).adapter = stickerAdapter
    stickerHelper = ChatStickerHelper(activity, stickerAdapter, layoutManager)
    stickerHelper?.onLoadMore = {
      presenter.stickerSearch.loadNextPage()
    }
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
      .itemAnimator?.addDuration = 0
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
      .itemAnimator?.changeDuration = 0
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
      .itemAnimator?.moveDuration = 0
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
      .itemAnimator?.removeDuration = 0
    stickerHelper?.let {
      activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
        .addOnScrollListener(it)
    }

    // Each click builds a new helper object with this controller and invokes it with the clicked
    // view.
    activity.findViewById<ImageButton>(R.id.toolbar_back).onClick { activity.onBackPressed() }
    activity.findViewById<FrameLayout>(R.id.family_top1_layout).onClick { OpenFamilyBoardClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.toolbar_more).onClick { OpenFamilyOrUserProfileClick(this).invoke(it) }

    // Pull down loads older messages
    activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
      .setOnRefreshListener {
        // Before the chat model is loaded there is no chat id, and nothing is requested. The
        // refresh spinner is only cleared in showMemberList, so it keeps spinning until a list
        // arrives.
        val chatId = presenter.chatModel?.chatToken?.chatId
        if (chatId != null && !TextUtils.isEmpty(chatId)) {
          ChatMessageData.instance.loadHistory(chatId)
        }
      }

    // Touches go to handlePassiveTouch without consuming them, so the list still scrolls.
    activity.findViewById<RecyclerView>(R.id.message_recyclerview)
      .setOnTouchListener(FamilyPassiveTouchListener(this))

    // The list's bottom moves up when the keyboard or panel opens (for example from 1800 px to
    // 1100 px). The scroll is posted so that it runs after this layout pass.
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
      if (bottom < oldBottom) {
        activity.findViewById<RecyclerView>(R.id.message_recyclerview).post {
          if (messageAdapter.dataCount() > 0) {
            activity.findViewById<RecyclerView>(R.id.message_recyclerview).scrollToPosition(messageAdapter.dataCount() - 1)
          }
        }
      }
    }

    activity.findViewById<LinearLayout>(R.id.mention_count_layout).onClick { MarkMentionsReadClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.mention_count_close)
      .onClick { activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility = View.GONE }

    // Gaining focus scrolls to the newest message and hides the emoji panel so the keyboard
    // replaces it. showBoardTopOne later replaces this listener, and onLoadStart removes it.
    activity.findViewById<EmojiEditText>(R.id.edit_text).setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        scrollToBottomDelayed()
        activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility = View.GONE
      }
    }
    // Backspace right after a mention ("@name ") deletes the whole mention
    activity.findViewById<EmojiEditText>(R.id.edit_text).setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
        // Example: with text "hi @Ann " and the cursor at 8, beforeCursor is "hi @Ann ", atIndex
        // is 3 and mention is "@Ann ", so "@Ann " is deleted whole and the cursor goes back to 3.
        val text = activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
        // Empty text, no cursor room and no '@' before the cursor all return false, so the normal
        // one-character backspace runs.
        if (text.isEmpty()) {
          return@setOnKeyListener false
        }
        val selectionStart = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
        activity.findViewById<EmojiEditText>(R.id.edit_text).selectionEnd
        if (selectionStart <= 0) {
          return@setOnKeyListener false
        }
        val beforeCursor = text.substring(0, selectionStart)
        val atIndex = beforeCursor.lastIndexOf('@')
        if (atIndex == -1) {
          return@setOnKeyListener false
        }
        val mention = beforeCursor.substring(atIndex)
        // The first space must be the mention's last character, so exactly "@name " matches. For
        // "@Ann Lee ", the first space is at 4 while length-1 is 8, so it falls through to a
        // normal backspace.
        if (mention.indexOf('@') == 0 && mention.indexOf(' ') == mention.length - 1) {
          // The range deleted is [atIndex, atIndex + mention.length), and setText replaces the
          // whole text with the result. The cursor is then put back where the mention began.
          activity.findViewById<EmojiEditText>(R.id.edit_text)
            .setText(activity.findViewById<EmojiEditText>(R.id.edit_text).text.delete(atIndex, mention.length + atIndex))
          activity.findViewById<EmojiEditText>(R.id.edit_text).setSelection(atIndex)
          // One fixed mention text clears presenter.mentionAll instead of touching the user list.
          // Returning true consumes the key, so the default backspace does not also remove a
          // character.
          if ("@\u5168\u4f53\u6210\u5458 " != mention) {
            val name = mention.substring(1, mention.length - 1)
            // Only the first user whose name equals the text between '@' and the trailing space is
            // removed. If none matches, the key is still consumed.
            for ((index, user) in presenter.mentionedUsers.withIndex()) {
              if (user.name == name) {
                presenter.mentionedUsers.removeAt(index)
                return@setOnKeyListener true
              }
            }
            return@setOnKeyListener true
          }
          presenter.mentionAll = false
          return@setOnKeyListener true
        }
      }
      return@setOnKeyListener false
    }
    activity.findViewById<EmojiEditText>(R.id.edit_text).setOnClickListener {
      activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility = View.GONE
    }
    // The raw input text is sent. clearData then empties the field, which makes SendButtonWatcher
    // swap the send button back to toast_button, and hides the keyboard.
    activity.findViewById<TextView>(R.id.send).onClick {
      presenter.sendMessage(activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString())
      clearData()
    }
    activity.findViewById<ImageButton>(R.id.gift).onClick { GiftClickListener(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.red_packet).onClick { FamilyPlayClickListener(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.call).onClick { FamilyCallClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.airdrop).setOnClickListener {
      // The airdrop dialog opens only when both a family_id extra and a chat id exist. Otherwise
      // the tap does nothing. The panel is hidden before the dialog is shown.
      val familyId = activity.intent.getStringExtra("family_id")
      if (familyId != null) {
        val chatId = chatIntentModel?.chatToken?.chatId
        if (chatId != null) {
          hidePanel()
          newLogEvent("btn_airdrop_enter").send()
          val fragmentManager = activity.supportFragmentManager
          val dialog = GiftAirdropFragment()
          dialog.familyId = familyId
          dialog.chatId = chatId
          dialog.show(fragmentManager, "GiftAirdropDialog")
        }
      }
    }

    // Both watchers run on every edit: one swaps the send and toast buttons, the other opens the
    // member picker after a typed '@'.
    activity.findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(inputWatcher)
    activity.findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(mentionWatcher)

    // Waits for 200 ms without typing, skips empty text and any text containing '@' (mentions),
    // and then decides between searching and hiding on the main thread.
    textChangeDisposableOld = RxTextView.textChanges(activity.findViewById<EmojiEditText>(R.id.edit_text))
      .debounce(200, TimeUnit.MILLISECONDS)
      .map { sequence -> sequence.toString() }
      .filter { text -> !TextUtils.isEmpty(text) }
      .filter { text -> !text.contains("@") }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { text ->
          if (text.length > 6) {
            // Text longer than six characters, for example "goodnight" (9), hides the sticker row
            // instead of searching.
            activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.GONE
          } else {
            // Text such as "hello" (5) starts a search. The results return through
            // showStickerSearch, which drops them if the input has changed in the meantime.
            presenter.searchStickers(text)
          }
        },
        { throwable -> throwable.printStackTrace() })

    activity.findViewById<ImageButton>(R.id.toast_button).onClick { FamilyMorePanelClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.tease).onClick { FamilyTeasePanelClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.emoji).onClick { FamilyEmojiPanelClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.audio_family).onClick { FamilyRecordAudioToggleClick(this).invoke(it) }

    initAudioRecord()
    activity.findViewById<TextView>(R.id.tv_record_audio)
      .setOnTouchListener(FamilyConsumingTouchListener(this))
    activity.findViewById<ImageButton>(R.id.album).onClick { FamilyAlbumClick(this).invoke(it) }
    activity.findViewById<ImageButton>(R.id.camera).onClick { FamilyCameraClick(this).invoke(it) }

    // When the mount SVGA ends, the tips banner is hidden and clearMountAnimation resets the mount
    // views, queue and flag.
    val mountView = activity.findViewById<SVGAImageView>(R.id.svga_animation_mount)
    mountView.callback = object : SVGACallback {
      override fun onPause() {}

      override fun onFinished() {
        activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility = View.GONE
        clearMountAnimation()
      }

      override fun onRepeat() {}

      override fun onStep(frame: Int, percentage: Double) {}
    }
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).callback = object : SVGACallback {
      override fun onPause() {}

      // When the gift SVGA ends, the view is hidden, the shared flag is cleared and at most one
      // queued item is started, with airdrops first.
      override fun onFinished() {
        activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.GONE
        giftAnimPlaying = false
        playNextQueuedAnimation()
      }

      override fun onRepeat() {}

      override fun onStep(frame: Int, percentage: Double) {}
    }
    // Tapping the animation view runs the airdrop claim helper first and stops the SVGA
    // afterwards.
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).onClick {
      ClaimAirdropAnimationClick(this).invoke(it)
      activity.findViewById<SVGAImageView>(R.id.svga_animation_view).stopAnimation()
    }
    activity.findViewById<AnimView>(R.id.vap_animation_view).setAnimListener(object : IAnimListener {
      override fun onVideoStart() {}

      override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

      // The listener is handled on the UI thread before views and the flag are touched. Like the
      // SVGA path, it starts at most one queued item, preferring airdrops.
      override fun onVideoComplete() {
        activity.runOnUiThread {
          activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
          giftAnimPlaying = false
          playNextQueuedAnimation()
        }
      }

      override fun onVideoDestroy() {}

      override fun onFailed(errorType: Int, errorMsg: String?) {}
    })
    // The mount VAP completion hops to the UI thread before clearMountAnimation touches views and
    // the flag.
    activity.findViewById<AnimView>(R.id.vapAnimationMount).setAnimListener(object : IAnimListener {
      override fun onVideoStart() {}

      override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

      override fun onVideoComplete() {
        activity.runOnUiThread { clearMountAnimation() }
      }

      override fun onVideoDestroy() {}

      override fun onFailed(errorType: Int, errorMsg: String?) {}
    })
    activity.findViewById<TextView>(R.id.toast)
      .onClick { FamilySendDiceClick(this).invoke(it) }
    activity.findViewById<TextView>(R.id.speaker)
      .onClick { OpenSpeakerDialogClick(this).invoke(it) }
    // The toggle state is stored in ChatInfoData before searching. Checking it searches with the
    // current text, or "" when the text is empty. Unchecking it hides the row through the same
    // showStickerSearch call that hides results.
    activity.findViewById<CheckImageButton>(R.id.gif).setOnCheckedChangeListener { _, checked ->
      ChatInfoData.instance.setSearchStickerEnabled(checked)
      if (checked) {
        val text = activity.findViewById<EmojiEditText>(R.id.edit_text).text
        val keyword = if (text.isNotEmpty()) activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString() else ""
        presenter.searchStickers(keyword)
      } else {
        showStickerSearch("", null, false)
      }
    }

    activity.findViewById<TextView>(R.id.speaker_button)
      .onClick { SpeakerVolumeToggleClick(it); it.isSelected = !it.isSelected }

    activity.findViewById<TextView>(R.id.settings)
      .onClick { OpenHangupListClick(this).invoke(it) }

    // Taps on the mic animation, the description, the voice room layout and its background all go
    // to hideContent. That method returns early until a voice-room event has been tagged on the
    // background.
    activity.findViewById<LottieAnimationView>(R.id.anim_mic)
      .onClick { hideContent() }

    activity.findViewById<TextView>(R.id.desc)
      .onClick { hideContent() }
    activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout)
      .onClick { hideContent() }
    activity.findViewById<ImageView>(R.id.family_room_layout_background)
      .onClick { hideContent() }

    // FamilyChatEventHandler is bound to the activity through the event bus so that bus events
    // reach the presenter.
    AppEventBus.bindContainerAndHandler(activity, FamilyChatEventHandler(presenter))

    // Called last, after all listeners and adapters are in place, because the presenter's
    // callbacks into this view use them.
    presenter.initFromIntent(activity.intent)

    openTime = System.currentTimeMillis()
  }

  override fun playVoice() {
    // Starts the shared GSY player; pauseVoice is its counterpart.
    activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
  }

  override fun notifyDataChanged() {
    // Performs a click on the call button, so FamilyCallClick runs exactly as if the user had
    // tapped it.
    activity.findViewById<ImageButton>(R.id.call).performClick()
  }

  fun clearEditDrawables() {
    activity.findViewById<EmojiEditText>(R.id.edit_text)
      .setCompoundDrawables(null, null, null, null)
  }

  /**
   * 清除喇叭
   */
  fun clearSpeaker() {
    // The queue is cleared and the timer disposed, so no queued notice appears after this.
    mSpeakerQueue.clear()
    activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.GONE
    speakerPlaying = false
    speakerDisposable?.dispose()
  }

  fun hidePanel() {
    // Closes both the emoji panel and the keyboard, and also turns off audio recording.
    KPSwitchConflictUtil.hidePanelAndKeyboard(activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    setAudioRecordEnabled(false)
  }

  override fun onBackPressed(): Boolean {
    // Returns true, consuming the back press, only when the emoji panel is open. In that case the
    // panel is closed instead of leaving the screen.
    return if (activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility == View.VISIBLE) {
      hidePanel()
      true
    } else {
      false
    }
  }

  override fun onDestroy() {
    // Removes the same watcher instances that init added, then disposes the sticker subscription
    // and releases the broadcast helper.
    activity.findViewById<EditText>(R.id.edit_text)?.removeTextChangedListener(inputWatcher)
    activity.findViewById<EditText>(R.id.edit_text)?.removeTextChangedListener(mentionWatcher)
    textChangeDisposableOld?.dispose()
    allChannelMessageHelper.release()
    // The presenter receives a null intent at teardown.
    presenter.handleIntent(null)
    // The leave event is logged only when a chat title is known. family_id falls back to "".
    chatIntentModel?.chatTitle?.let { familyName ->
      val familyId = activity.intent.getStringExtra("family_id") ?: ""
      // Integer division gives whole seconds, for example 95,400 ms since openTime becomes 95.
      val duration = (System.currentTimeMillis() - this.openTime) / 1000
      val logEvent = newLogEvent("leave_family_chat_screen")
      logEvent.putString("family_name", familyName)
      logEvent.putString("family_id", familyId)
      logEvent.putLong("duration", duration)
      logEvent.send()
    }
    countDownDisposable?.dispose()
    joinPopupDisposable?.dispose()
    audioRecordFragment?.releaseRecorder()
    // The recorder is released first. The fragment is dismissed only if it is added, and allowing
    // state loss lets this happen after the activity has saved its state.
    val fragment: Fragment? = audioRecordFragment
    if (fragment != null && fragment.isAdded) {
      audioRecordFragment?.dismissAllowingStateLoss()
    }
    bannerController?.release()
    activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).release()
    // Ends here when no hung-up room event is tagged on the voice background.
    val event = activity.findViewById<ImageView>(R.id.family_room_layout_background).getTagCached() as FamilyHangUpRoomInfoEvent?
      ?: return
    event.channelId?.isBlank()
  }

  override fun onPause() {
    // Leaving the foreground hides the keyboard and pauses the live audio.
    KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    pauseVoice()
  }

  override fun onResume() {
    // The live audio resumes unless the user turned it off (pendingCount is 1 after the voice
    // toggle closed it) or this is the control group.
    if (presenter.pendingCount != 1 && !isControlGroup) {
      activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic()
    }
  }

  override fun onStop() {
    // Stops voice playback and drops all queued gifts and speaker notices. Leaving the chat closed
    // here mirrors setFamilyChatOpen(true) in showOptions.
    VoicePlayer.instance.stop()
    clearGiftAnimation()
    clearSpeaker()
    ChatManager.instance.setFamilyChatOpen(false)
  }

  fun trackShortVideo() {
    // Sends a "short_video" event with an empty bundle only if a tracker exists. flushEvents runs
    // either way.
    val analytics = display.AnalyticsManager.getInstance()
    val bundle = Bundle()
    val tracker = analytics.tracker
    if (tracker != null) {
      tracker.track("short_video", bundle)
    }
    analytics.flushEvents()
  }

  override fun onLoadFinish() {
    // The scroll is delayed by 400 ms so the loaded items are laid out first. A null or empty item
    // list skips it.
    activity.findViewById<RecyclerView>(R.id.message_recyclerview).postDelayed({
      val count = messageAdapter.items?.size
      if (count != null && count > 0) {
        activity.findViewById<RecyclerView>(R.id.message_recyclerview)?.smoothScrollToPosition(count - 1)
      }
    }, 400)
  }

  override fun onLoadStart() {
    // Resets the input to its plain state: no drawable, the default hint, and no focus listener
    // (which also removes the one set by showBoardTopOne).
    val editText = activity.findViewById<EditText>(R.id.edit_text)
    editText.setCompoundDrawables(null, null, null, null)
    editText.hint = getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_edit_hint)
    activity.findViewById<EmojiEditText>(R.id.edit_text).onFocusChangeListener = null
  }

  override fun clearData() {
    // Empties the input and hides the keyboard. Both the send button and onMessageSent use it.
    activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
    KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
  }

  override fun hideContent() {
    // The event is read from the voice background tag, which only the type 1 branch of
    // showHangUpRoomInfo sets. With it and a family_id, the room is entered with the source
    // "family_click_room".
    val event = activity.findViewById<ImageView>(R.id.family_room_layout_background).getTagCached() as FamilyHangUpRoomInfoEvent?
      ?: return
    enterAllowed = false
    val familyId = activity.intent.getStringExtra("family_id") ?: return
    RoomEntryChecker.enterRoom(Any(), event.roomId, "family_click_room", familyId = familyId)
  }

  override fun setSubtitle(key: String) {
    // Inserts the key at the cursor position without replacing any selected text.
    val selectionStart = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
    activity.findViewById<EmojiEditText>(R.id.edit_text).text.insert(selectionStart, key)
  }

  override fun pauseVoice() {
    activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).onVideoPause()
  }

  fun updateMuteState(muted: Boolean) {
    // Any earlier countdown ticker is stopped first, so at most one ticker runs.
    countDownDisposable?.dispose()
    if (muted) {
      setInputDisabled(true)
      // A countDown object in the chat attrs gives the mute end. If it is missing or not valid,
      // the mute is treated as permanent and a fixed hint is shown.
      val countDownJson = chatIntentModel?.attrs?.optJson("countDown")
      val countDown = CountDown.createFromJson(countDownJson)
      if (!countDown.isValid) {
        activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
        activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
          getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_mute_forever)
        clearEditDrawables()
      } else if (countDown.isExpiredByServers) {
        // If the server says the mute has already ended, the conversation is refreshed in the
        // background. The input stays disabled and the hint is not changed here.
        chatIntentModel?.chatToken?.chatId?.let { chatId ->
          AsyncTaskRunner.execute { FamilyPresenter.refreshConversation(chatId, presenter) }
        }
      } else {
        activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
        activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
          getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_mute_count_down_prefix, countDown.muteCountDownTextByServers)
        clearEditDrawables()
        // The first tick fires at once and then one fires every minute. For example, with 3
        // minutes left the hint updates at 0, 1 and 2 minutes, and the tick after expiry disposes
        // the ticker.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.MINUTES)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            // On expiry the ticker stops, the conversation is refreshed and the default hint
            // returns. The input stays disabled until a later updateMuteState(false).
            if (countDown.isExpiredByServers) {
              countDownDisposable?.dispose()
              chatIntentModel?.chatToken?.chatId?.let { chatId ->
                AsyncTaskRunner.execute { FamilyPresenter.refreshConversation(chatId, presenter) }
              }
              activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
                getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_edit_hint)
            } else {
              activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
                getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_mute_count_down_prefix, countDown.muteCountDownTextByServers)
              clearEditDrawables()
            }
          }
      }
    } else {
      // Unmuting restores the default hint, enables the controls and sets left-aligned, vertically
      // centred text.
      activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
        getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_edit_hint)
      setInputDisabled(false)
      activity.findViewById<EmojiEditText>(R.id.edit_text).gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
  }

  fun setInputDisabled(disabled: Boolean) {
    // Every chat action button and the input follow the same flag. A disabled input is centred so
    // that the mute hint sits in the middle.
    activity.findViewById<ImageButton>(R.id.gift).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.camera).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.album).isEnabled = !disabled
    activity.findViewById<ConstraintLayout>(R.id.bottom_layout).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.emoji).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.audio_family).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.red_packet).isEnabled = !disabled
    activity.findViewById<ImageButton>(R.id.toast_button).isEnabled = !disabled
    activity.findViewById<CheckImageButton>(R.id.gif).isEnabled = !disabled
    activity.findViewById<EmojiEditText>(R.id.edit_text).gravity =
      if (disabled) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
    activity.findViewById<EmojiEditText>(R.id.edit_text).isEnabled = !disabled
  }

  /**
   * 清除动画
   */
  fun clearGiftAnimation() {
    // Only pending gifts are cleared. airdropQueue keeps its items, and both animation views are
    // hidden and stopped.
    pendingGifts.clear()
    activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
    activity.findViewById<AnimView>(R.id.vap_animation_view).stopPlay()
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.GONE
    val view = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
    // stopAnimation is passed the view's own clearsAfterStop setting.
    view.stopAnimation(view.clearsAfterStop)
    giftAnimDisposable?.dispose()
    airdropAnimDisposable?.dispose()
    giftAnimPlaying = false
  }

  /**
   * Shows only the given media layout and hides the others.
   */
  fun showMediaLayout(mediaLayout: View?) {
    // Only the layout equal to mediaLayout stays visible. Passing null, as the record button does,
    // hides all three.
    val mediaLayouts = listOf<ViewGroup>(
      activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout),
      activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout),
      activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
    for (layout in mediaLayouts) {
      layout.visibility = if (mediaLayout == layout) View.VISIBLE else View.GONE
    }
  }

  override fun refreshView() {
    // Closes the whole activity.
    activity.finish()
  }

  override fun updateTitle(title: String?) {
    // Posted to the main handler, so the title view is updated on that handler's thread. An empty
    // or null title hides the view.
    MainHandler.handler.post {
      val view = activity.findViewById<TextView>(R.id.toolbar_title)
      if (!TextUtils.isEmpty(title)) {
        view?.visibility = View.VISIBLE
        view?.text = title
      } else {
        view?.visibility = View.GONE
      }
    }
  }

  override fun showContent() {
    // Nothing is shown once the activity is finishing or destroyed. The dialog is built once with
    // a spinner and reused.
    if (!activity.isFinishing && !activity.isDestroyed) {
      if (progressDialog == null) {
        progressDialog = ProgressDialog(activity)
        progressDialog?.setMessage("Loading")
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
      }
      progressDialog?.show()
    }
  }

  private fun scrollToBottomDelayed() {
    MainHandler.handler.postDelayed({
      // Scrolls only when the list has at least two items, and then waits 100 ms so a pending
      // layout can finish.
      if (messageAdapter.dataCount() > 1) {
        activity.findViewById<RecyclerView>(R.id.message_recyclerview).smoothScrollToPosition(messageAdapter.dataCount() - 1)
      }
    }, 100L)
  }

  override fun showUserCard(user: User?) {
    // Only stores the user; nothing is drawn here.
    otherUser = user
  }

  /**
   * 播放 1v1 空投 SVGA 动画
   */
  fun startAirdropAnimation(animation: AnimationItem) {
    // Only AirdropAnimation items play. For any other AnimationItem the flag is left unchanged and
    // nothing happens.
    if (animation is AirdropAnimation) {
      giftAnimPlaying = true
      val airdropAnimation = animation.event.airdropAnimation
      // The SVGA is loaded on the schedulers set by applySchedulers. On success the view shows,
      // starts, and draws the airdrop text with airdropMaxCount and the item.
      airdropAnimDisposable = GiftAnimManager.loadSvga(airdropAnimation)
        .compose { applySchedulers(it) }
        .subscribe({ entity: SVGAVideoEntity ->
          activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
          val drawable = SVGADrawable(entity)
          activity.findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(drawable)
          activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
          activity.findViewById<SVGAImageView>(R.id.svga_animation_view).showAirdropText(airdropMaxCount, animation)
        }) { throwable: Throwable ->
          giftAnimPlaying = false
          throwable.printStackTrace()
        }
    }
  }

  override fun playEntryEffect(model: EntrySpecialEffectOrMountEvent) {
    // While an entry effect is showing, a new one is dropped rather than queued.
    val helper = entrySpecialEffectsHelper
    val layout = activity.findViewById<LinearLayout>(R.id.av_room_barrage_level_layout)
    if (!helper.isShowing) {
      helper.show(layout, model, false)
    }
  }

  fun startGiftAnimation(normalGift: NormalGift) {
    // Without a family_id nothing happens. Otherwise the gift's bill is reported as played before
    // its animation is even located.
    val familyId = activity.intent.getStringExtra("family_id") ?: return
    val billId = normalGift.billId
    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
    val requestData = request.requestData
    requestData.requestUrl = ApiUrls.giftPlayedUrl
    requestData.addQueryData("id", billId)
    requestData.addQueryData("familyId", familyId)
    request.enqueue()
    val animView = activity.findViewById<AnimView>(R.id.vap_animation_view)
    // The VAP file is looked up before the type check, but it is used only when the gift key is
    // not an SVGA.
    val file = GiftAnimManager.instance.giftVapFile(normalGift, animView)
    giftAnimPlaying = true
    // Three cases: an SVGA key is loaded and played with gift-specific dynamic content, a VAP file
    // plays on the VAP view, and with neither only the flag is cleared.
    if (GiftAnimManager.instance.isSvga(normalGift.giftKey)) {
      disposeAll(giftAnimDisposable)
      giftAnimDisposable = GiftAnimManager.loadSvga(normalGift.giftKey)
        .compose { applySchedulers(it) }
        .subscribe(
          { entity: SVGAVideoEntity ->
            activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
            val view = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
            val dynamicEntity = GiftAnimManager.createDynamicEntity(normalGift)
            view.setImageDrawable(SVGADrawable(entity, dynamicEntity))
            activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
            if (normalGift.isSupplicationGift) {
              activity.findViewById<SVGAImageView>(R.id.svga_animation_view).showSupplicationText(normalGift)
            }
          },
          { throwable: Throwable ->
            giftAnimPlaying = false
            throwable.printStackTrace()
            // A failed SVGA load clears the flag and moves on to the next queued item, so one
            // broken gift does not stall the queue.
            playNextQueuedAnimation()
          })
    } else if (file != null) {
      activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.VISIBLE
      activity.findViewById<AnimView>(R.id.vap_animation_view).startPlay(file)
    } else {
      giftAnimPlaying = false
    }
  }

  fun setAudioRecordEnabled(enabled: Boolean) {
    audioRecordFragment?.setRecordEnabled(enabled)
  }

  override fun hideOptions(chatIntentModel: ChatIntentModel) {
    // Stores the model and applies its flagged state as the mute state, without the setup that
    // showOptions does.
    this.chatIntentModel = chatIntentModel
    updateMuteState(chatIntentModel.flagged)
  }

  fun playEnterRiding(model: GiftAnimInfo) {
    // The flag is set before the download, so showRidingEntry drops other entries while this one
    // loads and plays.
    mountPlaying = true
    val animView = activity.findViewById<AnimView>(R.id.vapAnimationMount)
    val file = GiftAnimManager.instance.mountVapFile(model, animView)
    // An SVGA entry loads and plays with payload-based dynamic content. Otherwise a VAP file
    // plays, and if neither exists the flag is cleared.
    if (GiftAnimManager.instance.isSvga(model.enterRidingAnimKey)) {
      disposeAll(mountAnimDisposable)
      mountAnimDisposable = GiftAnimManager.loadSvga(model.enterRidingAnimKey)
        .compose { applySchedulers(it) }
        .subscribe(
          { entity: SVGAVideoEntity ->
            mountPlaying = true
            activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).visibility = View.VISIBLE
            val view = activity.findViewById<SVGAImageView>(R.id.svga_animation_mount)
            val dynamicEntity = GiftAnimManager.createPayloadsDynamicEntity(model.payloads)
            view.setImageDrawable(SVGADrawable(entity, dynamicEntity))
            // A null or blank tips text hides the tips banner. Otherwise the banner shows that
            // text for the length of the animation.
            val tips = model.tipsText()
            if (tips == null || tips.isBlank()) {
              activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility = View.GONE
            } else {
              activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility = View.VISIBLE
              activity.findViewById<TextView>(R.id.tips_text).text = model.tipsText() ?: ""
            }
            activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).startAnimation()
          },
          { throwable: Throwable ->
            mountPlaying = false
            throwable.printStackTrace()
          })
    } else if (file != null) {
      activity.findViewById<AnimView>(R.id.vapAnimationMount).visibility = View.VISIBLE
      activity.findViewById<AnimView>(R.id.vapAnimationMount).startPlay(file)
    } else {
      mountPlaying = false
    }
  }

  override fun performRedPacketClick() {
    activity.findViewById<ImageButton>(R.id.red_packet).performClick()
  }

  fun playSpeaker(model: FamilyNotice) {
    // Fills the speaker card from the notice: avatar, name, sex and age, text, level, VIP icon and
    // start time. Decorations are added only when the sender is not the signed-in user.
    speakerPlaying = true
    activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.VISIBLE
    AvatarBinder.bindAvatar(activity.findViewById<UserAvatarDraweeView>(R.id.speaker_avatar), model.user, 40)
    if (!UserSession.instance.isSelf(model.user)) {
      activity.findViewById<UserAvatarDraweeView>(R.id.speaker_avatar).setDecorations()
    }
    activity.findViewById<UserNameTextView>(R.id.speaker_name)?.setUser(model.user)
    activity.findViewById<EmojiTextView>(R.id.message_text_view)?.text = model.text
    activity.findViewById<UserSexAgeTextView>(R.id.speaker_sex_and_age)?.bindUser(model.user)
    // Level 0 hides the badge. Any other level, for example 7, shows "Lv.7".
    activity.findViewById<TextView>(R.id.speaker_generosity_level).visibility =
      if (model.generosityLevel == 0) View.GONE else View.VISIBLE
    activity.findViewById<TextView>(R.id.speaker_generosity_level).text = "Lv.${model.generosityLevel}"
    val vipIcon = activity.findViewById<SimpleDraweeView>(R.id.speaker_vip_icon)
    val builder = ImageRequestConfig.Builder()
    builder.autoPlayAnimations = true
    builder.url(model.vip.icon)
    builder.widthDp(40)
    builder.heightDp(20)
    AvatarBinder.bind(vipIcon, builder.build())
    activity.findViewById<TextView>(R.id.speaker_time_desc)?.text =
      TimeFormatter.formatTime(model.countDown.startTime.time)
    // Hides the card after countDown.duration seconds, then plays the next queued notice by
    // calling this method again, so notices show one after another.
    speakerDisposable = Observable.timer(model.countDown.duration, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        activity.findViewById<FrameLayout>(R.id.chat_speaker_layout)?.visibility = View.GONE
        speakerPlaying = false
        speakerDisposable?.dispose()
        if (!mSpeakerQueue.isEmpty()) {
          playSpeaker(mSpeakerQueue.poll())
        }
      }
  }

  fun playDrawCoinGiftSvga(normalGift: NormalGift, entity: SVGAVideoEntity) {
    // The toast text is built around normalGift.drawCoin. This SVGA play does not set
    // giftAnimPlaying.
    ToastHelper.getInstance()
      .show(StringBuilder("\u606d\u559c\u4f60\u83b7\u5f97 ").append(normalGift.drawCoin)
        .append(" \u91d1\u5e01\u5956\u52b1").toString(), true)
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
    val drawable = SVGADrawable(entity)
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(drawable)
    activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
  }

  fun isOtherMediaLayoutVisible(view: View?): Boolean {
    // True if any of the three panels other than view is visible. For example, passing the emoji
    // layout while the tease list shows gives true.
    val mediaLayouts = listOf<ViewGroup>(
      activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout),
      activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout),
      activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
    return mediaLayouts.firstOrNull { it != view && it.visibility == View.VISIBLE } != null
  }

  override fun handleIntent(intent: Intent) {
    // A new intent resets the screen: stop the voice, empty the message list, drop gift animations
    // and speaker notices, and close the panel. After that, the presenter is initialised again
    // from the activity's intent.
    presenter.handleIntent(intent)
    VoicePlayer.instance.stop()
    showMemberList(ArrayList(), false, false, -1, "")
    clearGiftAnimation()
    clearSpeaker()
    hidePanel()
    presenter.initFromIntent(activity.intent)
  }

  override fun showOptions(chatIntentModel: ChatIntentModel) {
    this.chatIntentModel = chatIntentModel
    activity.findViewById<ImageButton>(R.id.audio_family).visibility = View.VISIBLE
    activity.findViewById<ConstraintLayout>(R.id.toolbar)
      .setBackgroundResource(com.weldeto.haitangjiaoyou.R.color.colorPrimary)
    activity.findViewById<TextView>(R.id.toolbar_title)
      .setTextColor(getColorRes(com.weldeto.haitangjiaoyou.R.color.colorOnPrimary))
    activity.findViewById<ImageButton>(R.id.toolbar_back)
      .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.icon_toolbar_action_back_light)
    activity.findViewById<ImageButton>(R.id.toolbar_more)
      .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.icon_chat_family_setup)
    val background = activity.findViewById<UserAvatarDraweeView>(R.id.background)
    val user = User.NOBODY
    if (user.isNobody) {
      val builder = ImageRequestConfig.Builder()
      builder.autoPlayAnimations = true
      m.a.a.j.EmptyChecks.onEmptyUrl()
      builder.url("")
      AvatarBinder.bind(background, builder.build())
    } else {
      val lowResBuilder = AvatarRequest.Builder()
      lowResBuilder.userWithSize(user, 56, 56)
      // Fresco's box blur with 2 iterations at radius 4, using the same overlay shape as the
      // full-size request.
      lowResBuilder.postprocessor = IterativeBoxBlurPostProcessor(2, 4)
      lowResBuilder.overlayRes = com.weldeto.haitangjiaoyou.R.drawable.chat_background_overlay_shape
      val lowResRequest = lowResBuilder.build()
      val builder = AvatarRequest.Builder()
      builder.userWithSize(user, LocalDisplay.SCREEN_WIDTH_DP, LocalDisplay.SCREEN_HEIGHT_DP)
      builder.postprocessor = IterativeBoxBlurPostProcessor(2, 4)
      builder.overlayRes = com.weldeto.haitangjiaoyou.R.drawable.chat_background_overlay_shape
      builder.lowResRequest = lowResRequest
      AvatarBinder.bind(background, builder.build())
    }
    activity.findViewById<ImageButton>(R.id.red_packet).visibility = View.VISIBLE
    activity.findViewById<TextView>(R.id.speaker).visibility = View.VISIBLE
    activity.findViewById<ImageButton>(R.id.tease).visibility = View.GONE
    activity.findViewById<ImageButton>(R.id.call).visibility = View.GONE
    activity.findViewById<FrameLayout>(R.id.family_top1_layout).visibility = View.VISIBLE
    updateMuteState(chatIntentModel.flagged)
    // The enter action and the runnable go to AsyncTaskRunner together through
    // ThenOnMainThread.run.
    val function: () -> Unit = ChatEnterAction(chatIntentModel)
    val runnable = Runnable {
      activity.findViewById<CheckImageButton>(R.id.gif).isChecked = ChatInfoData.instance.searchStickerEnabled
      val chatId = presenter.chatModel?.chatToken?.chatId
      if (chatId != null) {
        // chatName is taken as a message id to jump to and then blanked, so later runs load the
        // chat normally.
        val messageId = presenter.chatModel?.let { model ->
          val id = model.chatName
          model.chatName = ""
          id
        }
        if (messageId != null) {
          // When both ids are present the chat loads at that message. Otherwise a non-empty chat
          // id loads from presenter.anchorMessageId, and an empty chat id posts an empty list
          // update.
          if (!m.a.a.j.EmptyChecks.anyEmpty(chatId, messageId)) {
            ChatMessageData.instance.load(chatId, messageId)
          } else if (!TextUtils.isEmpty(chatId)) {
            ChatMessageData.instance.load(chatId, presenter.anchorMessageId)
          } else {
            MessageListUpdateEvent(presenter.chatModel?.chatToken, emptyList(), true, false, -1).post()
          }
          // The unread mention count is shown and then cleared. Once cleared, the conversation
          // list entry is updated.
          val conversation = ChatManager.instance.getConversation(chatId)
          if (conversation != null) {
            presenter.view.updateMentionCount(conversation.mentionCount)
            ChatManager.instance.clearMention(conversation.chatId) {
              ConversationListData.instance.updateConversation(conversation)
            }
          }
          val familyId = presenter.activity.intent.getStringExtra("family_id")
          if (familyId != null) {
            // These requests share presenter.lock. They fetch the board top entry, the hung-up
            // room info (with voiceReceiver 0) and the family info.
            val boardRequest = JsonEventRequest(presenter.lock, FamilyBoardTop1Event::class.java)
            val boardRequestData = boardRequest.requestData
            boardRequestData.addQueryData("id", familyId)
            boardRequestData.addQueryData("chatId", chatId)
            boardRequestData.requestUrl = ApiUrls.familyBoardTop1Url
            boardRequest.enqueue()
            val roomRequest = JsonEventRequest(presenter.lock, FamilyHangUpRoomInfoEvent::class.java)
            val roomRequestData = roomRequest.requestData
            roomRequestData.requestUrl = ApiUrls.familyHangUpRoomInfoUrl
            roomRequestData.addQueryData("voiceReceiver", 0)
            roomRequestData.addQueryData("familyId", familyId)
            roomRequest.enqueue()
            FamilyData.fetchFamilyInfo(presenter.lock, familyId)
            presenter.view.updateTitle(presenter.chatModel?.chatTitle)
            familyId.length
            presenter.chatModel?.let { model ->
              val familyName = model.chatTitle
              val from = model.emptyText
              if (familyName != null && from != null) {
                // The source "my-family" or "family" is logged as "family_page", and any other
                // value, for example "search", as "chat". Nothing is logged without both a title
                // and a source.
                val source = if ("my-family" != from && "family" != from) "chat" else "family_page"
                val logEvent = newLogEvent("enter_family_chat")
                logEvent.putString("family_name", familyName)
                logEvent.putString("from", source)
                logEvent.putString("family_id", familyId)
                logEvent.send()
              }
            }
            // Marks the family chat as open, which onStop undoes, and then checks the join red
            // packet and the available airdrop.
            ChatManager.instance.setFamilyChatOpen(true)
            presenter.checkJoinRedPacket()
            val airdropRequest = JsonEventRequest(presenter.lock, AvailableAirdropGiftEvent::class.java)
            val airdropRequestData = airdropRequest.requestData
            airdropRequestData.requestUrl = ApiUrls.availableAirdropGiftUrl
            airdropRequestData.addQueryData("bizType", "FAMILY")
            airdropRequestData.addQueryData("bizId", familyId)
            airdropRequest.enqueue()
          }
        }
      }
      // The board and chest are bound whenever a family_id exists, even if no chat id was found
      // above.
      val familyId = activity.intent.getStringExtra("family_id")
      if (familyId != null) {
        activity.findViewById<FrameLayout>(R.id.family_top1_layout).bindFamilyBoard(familyId)
        FamilyChestHelper.bind(activity.findViewById(R.id.familyChest), familyId, activity.supportFragmentManager)
      }
    }
    AsyncTaskRunner.execute { m.a.a.j.j.ThenOnMainThread.run(function, runnable) }
  }

  override fun onJoinRedPacketChecked(event: CheckFamilyJoinRedPacketEvent) {
    // The dialog waits until the activity is resumed. It is queued with priority 50 through
    // PriorityDialogFragmentDecorator instead of being shown directly.
    activity.lifecycleScope.launchWhenResumed {
      val familyId = activity.intent.getStringExtra("family_id") ?: return@launchWhenResumed
      val fragmentManager = activity.supportFragmentManager
      val dialog = JoinRedPacketDialog()
      dialog.familyId = familyId
      dialog.event = event
      PriorityDialogFragmentDecorator(dialog, 50, "JoinRedPacketDialog").show()
    }
  }

  override fun showMemberList(messageList: List<ChatMessageItem>, scrollToBottom: Boolean, locate: Boolean, position: Int, messageId: String) {
    // Any arriving list ends the pull-to-refresh spinner started in init.
    activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    var scrollBottom = scrollToBottom
    // Auto-scroll is skipped when the list already has items, the user has scrolled up (it can
    // still scroll down), and the new list does not start with a ChatHeaderItem.
    if (messageAdapter.dataCount() > 0
      && activity.findViewById<RecyclerView>(R.id.message_recyclerview).canScrollVertically(1)
      && messageList.isNotEmpty()
      && messageList[0] !is ChatHeaderItem) {
      scrollBottom = false
    }
    if (locate) {
      // With locate set, a negative position submits nothing, so the adapter keeps its old list.
      if (position >= 0) {
        var messagePosition = 0
        // The last item whose id matches wins, and 0 is used if none matches. For example, ids [a,
        // b, c] with messageId "c" scroll to 2.
        for (index in messageList.indices) {
          if (messageList[index].message.id == messageId) {
            messagePosition = index
          }
        }
        messageAdapter.updater.submit(ListUpdate.of(messageList, object : DiffListAdapter.UpdateCallback {
          override fun onUpdated() {
            if (messagePosition in messageList.indices) {
              activity.findViewById<RecyclerView>(R.id.message_recyclerview).scrollToPosition(messagePosition)
            }
          }
        }))
      }
    } else if (scrollBottom) {
      // After the diff is applied, a 50 ms post plus scrollToBottomDelayed's 100 ms puts the
      // scroll about 150 ms later.
      messageAdapter.updater.submit(ListUpdate.of(messageList, object : DiffListAdapter.UpdateCallback {
        override fun onUpdated() {
          activity.findViewById<RecyclerView>(R.id.message_recyclerview)
            .postDelayed({ scrollToBottomDelayed() }, 50)
        }
      }))
    } else {
      messageAdapter.updater.submit(ListUpdate.of(messageList, null))
    }
  }

  override fun dismissLoading() {
    // Dismisses only while the activity is still alive.
    if (!activity.isFinishing && !activity.isDestroyed) {
      progressDialog?.dismiss()
    }
  }

  override fun showUserInfo(user: User?) {
    currentUser = user
  }

  override fun showTabIndex(show: Boolean) {
    if (show) {
      // Shows the join-for-free prompt only when a family_id exists. Its button click is bound
      // again on each call.
      val familyId = activity.intent.getStringExtra("family_id") ?: return
      activity.findViewById<ConstraintLayout>(R.id.remind_join_family_for_free_chat).visibility = View.VISIBLE
      activity.findViewById<Button>(R.id.join_family_for_free_button)
        .onClick { FamilyInviteJoinClick(familyId, this).invoke(it) }
    } else {
      activity.findViewById<ConstraintLayout>(R.id.remind_join_family_for_free_chat).visibility = View.GONE
    }
  }

  override fun showBoardTopOne(event: FamilyBoardTop1Event?) {
    val familyId = activity.intent.getStringExtra("family_id") ?: return
    if (event?.showLeadYouJoinFamily == true) {
      display.AnalyticsManager.getInstance().tracker as AppTracker
      // The popup only runs in the "b" arm of the AB config, and the lookup defaults to "a".
      val showNewUserPop = (com.bytedance.applog.AppLog.getAbConfig("family_newuser_pop", "a") as String) == "b"
      val stringExtra = activity.intent.getStringExtra("family_id")
      if (stringExtra != null && showNewUserPop) {
        joinPopupDisposable?.dispose()
        // Three seconds later the popup is shown once the activity is resumed, unless the chest
        // lottery dialog is showing when the timer fires.
        joinPopupDisposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
          if (!ChestLotteryCoinBottomDialog.isShowing) {
            activity.lifecycleScope.launchWhenResumed {
              showLeadYouJoinPopup(stringExtra)
            }
          }
        }
      }
    }
    val firstRemarkText = event?.firstRemarkText
    // A first remark text becomes a coin-icon hint. Focus swaps in the default hint without the
    // icon, and losing focus restores both.
    if (!TextUtils.isEmpty(firstRemarkText)) {
      val editText = activity.findViewById<EmojiEditText>(R.id.edit_text)
      val drawable = getDrawableRes(com.weldeto.haitangjiaoyou.R.drawable.icon_chat_red_packet_coin)
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      editText.setCompoundDrawables(drawable, null, null, null)
      editText.hint = firstRemarkText
      editText.compoundDrawablePadding = LocalDisplay.dp2px(10f)
      // This replaces the focus listener that init set, so from here on, focusing the input no
      // longer scrolls or hides the panel.
      editText.setOnFocusChangeListener { _, hasFocus ->
        var hint = firstRemarkText
        if (hasFocus) {
          editText.setCompoundDrawables(null, null, null, null)
          hint = getStringRes(com.weldeto.haitangjiaoyou.R.string.chat_edit_hint)
        } else {
          editText.setCompoundDrawables(drawable, null, null, null)
        }
        editText.hint = hint
      }
    }
    val client = RemoteConfigClient.getInstance()
    // Banners come from the remote config JSON under familyChatKey. The lucky banner, if it is
    // flagged to show, goes first at index 0.
    val activityList = mapList(JsonData.create(client.getString(FeatureKeys.familyChatKey, ""))) { rawData ->
      CommonActivityItem(rawData)
    }
    if (event?.showOpenLuckBanner == true) {
      activityList.add(0, event.belvoVexActivity)
    }
    val controller = bannerController
    // The banner controller is built once. Later calls only pass it the new list, and show runs
    // every time.
    if (controller == null) {
      bannerController = BannerController2(
        FeatureKeys.familyChatKey,
        activity,
        activity.findViewById(R.id.activity_banner_layout),
        activityList, "family", null, familyId
      )
    } else {
      controller.update(activityList)
    }
    bannerController?.show()
  }

  override fun playGiftAnimation(gift: NormalGift) {
    // While anything plays on the shared gift or airdrop views, the gift waits in pendingGifts.
    if (giftAnimPlaying) {
      pendingGifts.offer(gift)
    } else {
      startGiftAnimation(gift)
    }
  }

  override fun playAirdropAnimation(animation: AnimationItem) {
    // Airdrops wait in their own queue, which is drained before pending gifts.
    if (giftAnimPlaying) {
      airdropQueue.offer(animation)
    } else {
      startAirdropAnimation(animation)
    }
  }

  private fun playNextQueuedAnimation() {
    // Starts at most one item: an airdrop if any is queued, otherwise a pending gift. Each
    // completion calls this again.
    val nextAnimation = airdropQueue.poll()
    if (nextAnimation != null) {
      playAirdropAnimation(nextAnimation)
    } else {
      pendingGifts.poll()?.let { playGiftAnimation(it) }
    }
  }

  fun clearMountAnimation() {
    // Clears the mount queue, stops both mount views and the pending load, and resets the mount
    // flag.
    mountQueue.clear()
    activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).visibility = View.GONE
    val view = activity.findViewById<SVGAImageView>(R.id.svga_animation_mount)
    view.stopAnimation(view.clearsAfterStop)
    activity.findViewById<AnimView>(R.id.vapAnimationMount).visibility = View.GONE
    activity.findViewById<AnimView>(R.id.vapAnimationMount).stopPlay()
    mountAnimDisposable?.dispose()
    mountPlaying = false
  }

  fun showGiftRewardDialog() {
    // Shows the reward dialog and sends a fire-and-forget request to the gift reward endpoint.
    GiftRewardDialog.show(activity.supportFragmentManager)
    val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
    request.requestData.requestUrl = ApiUrls.giftRewardUrl
    request.enqueue()
  }

  override fun showBroadcastMessage(item: AllChannelMessageItem) {
    if (!allChannelMessageShowing) {
      activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.removeAllViews()
      activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.visibility = View.VISIBLE
      // One item is shown at a time in the layout. For example, a countDown of 5 s gives 1 s
      // sliding in, a 5 s hold (the scale stays at 1) and 1 s sliding out, 7 s in total.
      val view = allChannelMessageHelper.createMessageView(activity, item, "family")
      activity.findViewById<LinearLayout>(R.id.all_channel_messages_layout)?.addView(view)
      // Slide in, stay for the count down, then slide out
      ViewAnimator.animate(view)
        .property("translationX", LocalDisplay.SCREEN_WIDTH_PIXELS + 0.0f, 0.0f)
        .property("alpha", 0.0f, 1.0f)
        .duration(1000L)
        .interpolator(AccelerateDecelerateInterpolator())
        .onStart { allChannelMessageShowing = true }
        .thenAnimate(view)
        .property("scaleX", 1.0f, 1.0f)
        .property("scaleY", 1.0f, 1.0f)
        .duration(item.countDown.duration * 1000L)
        .thenAnimate(view)
        .property("translationX", 0.0f, -LocalDisplay.SCREEN_WIDTH_PIXELS + 0.0f)
        .duration(1000L)
        .start()
        .onStop { allChannelMessageShowing = false }
    }
  }

  override fun showStickerSearch(key: Any?, list: List<ChatSearchStickerItem>?, hasMore: Boolean) {
    // Nothing is done once the activity is destroyed.
    if (activity.isDestroyed) {
      return
    }
    // A null list, or sticker search switched off, hides the results. showStickerSearch("",
    // null, false) is the way to hide them.
    if (list != null && ChatInfoData.instance.searchStickerEnabled) {
      // An empty input with hot stickers disabled hides the row even when results arrived.
      if (activity.findViewById<EmojiEditText>(R.id.edit_text).length() <= 0 && !ChatInfoData.instance.hotStickerEnabled()) {
        activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.GONE
        return
      }
      // Results are applied only if their key equals the current text. For example, results for
      // "he" that arrive after typing "hel" are ignored.
      if (TextUtils.equals(activity.findViewById<EmojiEditText>(R.id.edit_text).text, key.toString())) {
        stickerHelper?.onLoaded(list.isEmpty(), hasMore)
        activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).scrollToPosition(0)
        stickerAdapter.setData(list)
        stickerAdapter.notifyDataSetChanged()
      }
      return
    }
    activity.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view).visibility = View.GONE
  }

  override fun onIntimacyChecked(event: CheckIntimacyEvent) {
    // Needs both a chat model and its user. A pass opens the action that was asked for: the camera
    // for a video send, or the call parameters for a video or voice call.
    val chatModel = chatIntentModel ?: return
    val user = chatModel.user ?: return
    if (event.pass) {
      val where = event.where
      if (where == IntimacyData.WHERE.CHAT_SEND_VIDEO.type) {
        Router.instance.openCamera(activity)
        trackShortVideo()
      } else if (where == IntimacyData.WHERE.VIDEO_CALL.type) {
        VideoCallData.requestCallParams(user.uid, chatModel.emptyText, VideoCallCallback(presenter, chatModel))
      } else if (where == IntimacyData.WHERE.VOICE_CALL.type) {
        newLogEvent("voice_call_get_call_param_request_start").send()
        CallData.getCallParams(user.uid) {
          FamilyPresenter.startVoiceCall(presenter, chatModel, it)
        }
      }
    } else if (event.dialog.valid) {
      // A failed check with a valid dialog records a call attempt. The dialog itself is shown only
      // if the activity is at least STARTED.
      val fromUid = UserSession.instance.uid
      val toUid = chatIntentModel?.user?.uid
      VideoCallData.postCallEvent(fromUid, toUid, event = "call", reason = "try_launch_video")
      if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        IntimacyNotEnoughDialog.show(activity.supportFragmentManager, event.dialog, user, event.where)
      }
    }
  }

  override fun showToast(mentionDoc: String) {
    // Inserts the mention text plus a space at the cursor, moves the cursor to the end, and opens
    // the keyboard after 200 ms.
    val selectionStart = activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
    activity.findViewById<EmojiEditText>(R.id.edit_text).text.insert(selectionStart, "$mentionDoc ")
    activity.findViewById<EmojiEditText>(R.id.edit_text).setSelection(activity.findViewById<EmojiEditText>(R.id.edit_text).length())
    MainHandler.handler.postDelayed({
      KeyboardUtil.showKeyboard(activity.findViewById<EmojiEditText>(R.id.edit_text))
    }, 200L)
  }

  override fun showMessageDialog(gameId: String, toUid: String) {
    GameRiskDialog.show(activity.supportFragmentManager, gameId, toUid)
  }

  override fun updateMentionCount(count: Int) {
    // A zero or negative count hides the mention bar. Otherwise the count fills the tip string.
    if (count <= 0) {
      activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility = View.GONE
      return
    }
    activity.findViewById<LinearLayout>(R.id.mention_count_layout).visibility = View.VISIBLE
    activity.findViewById<TextView>(R.id.mention_count).text =
      activity.getString(com.weldeto.haitangjiaoyou.R.string.chat_mention_count_tip, count.toString())
  }

  override fun showBoardItem(familyBoardItem: FamilyBoardItem) {
    // An empty user gets a 20 dp circular placeholder image. Otherwise the user's 20 dp avatar
    // loads with the default icon as placeholder.
    val config: ImageRequestConfig = if (familyBoardItem.user.isNobody) {
      val builder = ImageRequestConfig.Builder()
      builder.imageRes(com.weldeto.haitangjiaoyou.R.drawable.family_girl_board_first_empty)
      builder.widthDp(20)
      builder.setCircle(true)
      builder.build()
    } else {
      val builder = AvatarRequest.Builder()
      builder.autoPlayAnimations = true
      builder.user(familyBoardItem.user, 20)
      builder.placeholderRes = com.weldeto.haitangjiaoyou.R.drawable.user_default_icon
      builder.build()
    }
    AvatarBinder.bind(activity.findViewById<UserAvatarDraweeView>(R.id.family_girl_board_top1_avatar), config)
  }

  override fun showRidingEntry(model: GiftAnimInfo) {
    // Only one mount entry plays at a time, and entries that arrive meanwhile are dropped.
    if (!mountPlaying) {
      playEnterRiding(model)
    }
  }

  override fun showHangUpRoomInfo(event: FamilyHangUpRoomInfoEvent) {
    // The settings entry is visible only for the OWNER and CO_OWNER roles. A missing role hides
    // it.
    val role = chatIntentModel?.attrs?.optString("role")?.let { FamilyRole.fromRoleName(it) }
    when (role) {
      FamilyRole.OWNER, FamilyRole.CO_OWNER ->
        activity.findViewById<TextView>(R.id.settings).visibility = View.VISIBLE
      else ->
        activity.findViewById<TextView>(R.id.settings).visibility = View.GONE
    }
    // Type 0 hides both room layouts, type 1 shows the voice room, and types 2 and 3 show the live
    // room.
    when (event.type) {
      0 -> {
        activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.GONE
      }
      1 -> {
        activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.GONE
        seatAdapter.setData(event.seatList)
        // Seats are padded with one empty slot below six. For example, 4 seats show 5 items and 0
        // seats show the message plus one slot.
        if (event.seatList.size == 0) {
          activity.findViewById<TextView>(R.id.desc).text = event.message
          val data = User.NOBODY.toJson()
          seatAdapter.items.add(UserItem(data))
        } else if (event.seatList.size < 6) {
          activity.findViewById<TextView>(R.id.desc).text = ""
          val data = User.NOBODY.toJson()
          seatAdapter.items.add(UserItem(data))
        } else {
          activity.findViewById<TextView>(R.id.desc).text = ""
        }
        seatAdapter.notifyDataSetChanged()
        // hideContent later reads this tag to know which room to enter.
        activity.findViewById<ImageView>(R.id.family_room_layout_background).setViewTagSimple(event)
        activity.findViewById<TextView>(R.id.speaker_button).setViewGoneOrVisible(isControlGroup)
        activity.findViewById<ImageView>(R.id.imgVoiceState).postGoneOrVisible(isControlGroup)
        activity.findViewById<ImageView>(R.id.imgVoiceState).onClick {
          val familyId = presenter.activity.intent.getStringExtra("family_id")
          if (familyId != null) {
            // Toggles between pendingCount 0 (voice on) and 1 (voice off). The icon and player
            // follow, and the choice is reported to the server as voiceReceiver.
            val voiceReceiver = if (presenter.pendingCount == 0) 1 else 0
            if (voiceReceiver == 1) {
              presenter.activity.findViewById<ImageView>(R.id.imgVoiceState)
                ?.setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_close_ic)
              presenter.view.pauseVoice()
            } else {
              presenter.activity.findViewById<ImageView>(R.id.imgVoiceState)
                ?.setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_open_ic)
              presenter.view.playVoice()
            }
            presenter.pendingCount = voiceReceiver
            val request = JsonEventRequest(presenter.lock, NoReceiverJsonEvent::class.java)
            val data = request.requestData
            data.requestUrl = ApiUrls.lantaRenUpdateUrl
            data.addQueryData("type", "family")
            data.addQueryData("relationId", familyId)
            data.addQueryData("voiceReceiver", voiceReceiver)
            request.enqueue()
          }
        }
        // A voiceReceiver of 0 shows the open icon and, unless it is muted locally or in the
        // control group, plays the stream URL after a 1 s delay.
        if (event.voiceReceiver == 0) {
          activity.findViewById<ImageView>(R.id.imgVoiceState)
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_open_ic)
          val playUrl = event.playUrl
          if (presenter.pendingCount != 1 && !isControlGroup) {
            gsyVideoOptionBuilder = GSYVideoOptionBuilder()
            gsyVideoOptionBuilder.setUrl(playUrl).setCacheWithPlay(false)
              .build(activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer))
            gsyVideoOptionBuilder.build(activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer))
            activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer)
              .postDelayed({ activity.findViewById<NormalGSYVideoPlayer>(R.id.videoPlayer).startPlayLogic() }, 1000)
          }
        } else {
          activity.findViewById<ImageView>(R.id.imgVoiceState)
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.voice_room_close_ic)
          // Any other voiceReceiver shows the closed icon and pauses the player.
          pauseVoice()
        }
      }
      2, 3 -> {
        activity.findViewById<ConstraintLayout>(R.id.family_voice_room_layout).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.family_live_room_layout).visibility = View.VISIBLE
        event.liveSeat.groupBy { Unit }
        activity.findViewById<TextView>(R.id.tvLiveDesc).text = event.message
        // With exactly three live seats the first and third are swapped, so [a, b, c] becomes [c,
        // b, a].
        if (event.liveSeat.isNotEmpty() && event.liveSeat.size == 3) {
          Collections.swap(event.liveSeat, 0, 2)
        }
        liveSeatAdapter.setData(event.liveSeat)
        liveSeatAdapter.notifyDataSetChanged()
        // This tag goes on the live background, which hideContent does not read.
        activity.findViewById<ImageView>(R.id.family_live_layout_background).setViewTagSimple(event)
      }
    }
  }

  override fun showSpeaker(model: FamilyNotice) {
    // A familySpeaker notice for another family is dropped. Any other notice plays now, or queues
    // while one is showing.
    val familyId = activity.intent.getStringExtra("family_id") ?: return
    if (model.type == "familySpeaker" && model.familyId != familyId) {
      return
    }
    if (speakerPlaying) {
      mSpeakerQueue.offer(model)
    } else {
      playSpeaker(model)
    }
  }

  /**
   * Room updates are ignored on this screen.
   */
  override fun showRoom(room: Room) {
  }

  /** Intimacy a video pick needs before the video scene opens; a family chat needs none. */
  val intimacyLimit: Double = 0.0

  val intentModel: ChatIntentModel?
    get() = chatIntentModel

  /**
   * These four methods forward to the panel helpers above under the names the click helpers call.
   */
  fun showPanel(panel: View?) = showMediaLayout(panel)

  fun isPanelShowing(panel: View?): Boolean = isOtherMediaLayoutVisible(panel)

  fun hidePanels() = hidePanel()

  fun resetPanelState() = hidePanel()

  // The animation state under the names the SVGA/VAP callbacks and click helpers use.
  val view: FamilyActivity
    get() = activity

  val chatHolder: FamilyViewController
    get() = this

  /**
   * isAnimating and isMountAnimating read and write the same flags that the queues and callbacks
   * use.
   */
  var isAnimating: Boolean
    get() = giftAnimPlaying
    set(value) {
      giftAnimPlaying = value
    }

  var isMountAnimating: Boolean
    get() = mountPlaying
    set(value) {
      mountPlaying = value
    }

  /**
   * The three queues are exposed as the live objects, not copies, so helpers that change them
   * change this controller's queues.
   */
  val mAnimationQueue: Queue<NormalGift>
    get() = pendingGifts

  val mMountAnimQueue: Queue<GiftAnimInfo>
    get() = mountQueue

  val mFamilyPlayAmimQueue: Queue<AnimationItem>
    get() = airdropQueue

  var svgaDisposable: Disposable?
    get() = giftAnimDisposable
    set(value) {
      giftAnimDisposable = value
    }

  /** Plays one queued item: a gift, a mount or an airdrop. */
  fun playAnimation(item: Any?) {
    // Picks the player by type. Any other value is ignored.
    when (item) {
      is NormalGift -> startGiftAnimation(item)
      is GiftAnimInfo -> playEnterRiding(item)
      is AnimationItem -> startAirdropAnimation(item)
    }
  }

  fun clearAnimations() = clearGiftAnimation()

  /** The key the playing airdrop is kept under on the animation view (see showAirdropText). */
  val animationItemTagKey: Int
    get() = airdropMaxCount

  /** The voice room area's clicks (FamilyRoomMicAnimClick, FamilyRoomDescClick, FamilyVoiceRoomLayoutClick, FamilyRoomBackgroundClick) enter the room. */
  fun onBoundViewClick() = hideContent()

  /** Sends the input's text and owns the recorded audio (its lock tags the result). */
  val chatSender: FamilyPresenter
    get() = presenter

  /**
   * The forwards below reuse showStickerSearch, clearData and showGiftRewardDialog unchanged.
   */
  fun setInputText(key: Any?, list: List<ChatSearchStickerItem>?, hasMore: Boolean) = showStickerSearch(key, list, hasMore)

  fun onMessageSent() = clearData()

  fun showNewPeopleTip() = showGiftRewardDialog()

  /** Takes the chat model the presenter holds now. */
  fun refreshChatState() {
    // A null presenter model leaves the current chatIntentModel in place.
    presenter.chatModel?.let { chatIntentModel = it }
  }

  companion object {
    /** The message list's touches (FamilyPassiveTouchListener, which lets them go on to the list). */
    @JvmStatic
    fun handlePassiveTouch(controller: FamilyViewController, view: View, event: MotionEvent) {
      with(controller) {
        // A finger lift hides the panel only when no mention is pending, so picking a member does
        // not close it. Every touch event hides sticker results.
        if (event.action == MotionEvent.ACTION_UP) {
          if (presenter.mentionedUsers.isEmpty() && !presenter.mentionAll) {
            hidePanel()
          }
        }
        showStickerSearch("", null, false)
      }
    }

    /** The record button's touches (FamilyConsumingTouchListener, which consumes them). */
    @JvmStatic
    fun handleConsumingTouch(controller: FamilyViewController, view: View, event: MotionEvent) {
      with(controller) {
        // On touch down the voice is paused once resumed. The recorder opens if the panel is
        // closed or another panel shows, and otherwise the panel closes.
        if (event.action == MotionEvent.ACTION_DOWN) {
          activity.lifecycleScope.launchWhenResumed {
            pauseVoice()
          }
          if (activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
            showMediaLayout(null)
            audioRecordFragment?.show(activity.supportFragmentManager, ChatAudioRecordFragment.TAG)
            setAudioRecordEnabled(true)
          } else if (isOtherMediaLayoutVisible(null)) {
            showMediaLayout(null)
            setAudioRecordEnabled(true)
            audioRecordFragment?.show(activity.supportFragmentManager, ChatAudioRecordFragment.TAG)
          } else {
            hidePanel()
          }
        }
        // Every touch event, down or not, is also passed to the recorder fragment.
        audioRecordFragment?.onTouch(event)
      }
    }

    fun stopAnimations(controller: FamilyViewController) = controller.clearMountAnimation()

    fun showSupplicationAnim(gift: NormalGift, controller: FamilyViewController, entity: SVGAVideoEntity) =
      controller.playDrawCoinGiftSvga(gift, entity)

    fun onError(throwable: Throwable) = throwable.printStackTrace()

    /** Asks again for the family's available airdrop. */
    fun refreshAirdrop(controller: FamilyViewController) {
      // Sends the same available-airdrop query as showOptions, for this family. Without a
      // family_id nothing is sent.
      val familyId = controller.activity.intent.getStringExtra("family_id") ?: return
      val request = JsonEventRequest(controller.presenter.lock, AvailableAirdropGiftEvent::class.java)
      request.requestData.requestUrl = ApiUrls.availableAirdropGiftUrl
      request.requestData.addQueryData("bizType", "FAMILY")
      request.requestData.addQueryData("bizId", familyId)
      request.enqueue()
    }
  }

  inner class SendButtonWatcher : SimpleTextWatcher() {
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      // Send and toast_button are shown one at a time: empty text shows toast_button, and any text
      // shows send.
      activity.findViewById<TextView>(R.id.send).visibility =
        if (TextUtils.isEmpty(sequence)) View.GONE else View.VISIBLE
      activity.findViewById<ImageButton>(R.id.toast_button).visibility =
        if (TextUtils.isEmpty(sequence)) View.VISIBLE else View.GONE
    }
  }

  // Typing "@" opens the member picker for mentions
  inner class MentionTriggerWatcher : SimpleTextWatcher() {
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      val text = sequence.toString()
      // Fires on any change that leaves '@' as the last character, including deleting back to an
      // '@'. The member list opens only when a family_id and a role are known.
      if (text.lastOrNull()?.toString().equals("@")) {
        chatIntentModel?.chatTitle?.let { familyName ->
          val logEvent = newLogEvent("family_mention")
          logEvent.putString("family_name", familyName)
          logEvent.send()
        }
        val familyId = presenter.activity.intent.getStringExtra("family_id")
        if (familyId != null) {
          val role = presenter.chatModel?.attrs?.optString("role")?.let { FamilyRole.fromRoleName(it) }
          if (role != null) {
            Router.instance.openFamilyMemberList(presenter.activity, familyId, role, 0)
          }
        }
      }
    }
  }
}
