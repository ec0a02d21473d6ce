/*
 * Receives EventBus events on the main thread for one open chat screen and turns them into calls
 * on the ChatPresenter it is built with, and on that presenter's view. Most handlers first check
 * that the event belongs to this chat and drop it otherwise, using the request tag, the chat's
 * user or token uid, or the chat id. Some handlers build and send messages through the message
 * builder, queue JSON requests, insert local messages into MessageListCache, or show dialogs on an
 * activity. The intimacy pop-icon request is queued with presenter.requestTag, and its reply is
 * accepted by the IntimacyPopIconEvent handler in this class. Fields shared with the presenter
 * include tipShown, guidePending, mentionedUsers and videoCallInfo.
 */
package chat.event.handler

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import chat.paging.MessageListCache
import chat.data.tease.TeaseData
import app.chat.message.item.message.ChatMessageItem
import app.chat.message.item.media.MediaModel
import app.chat.item.UserCardViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.URLSpanEvent
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.camera.ImageCaptureEvent
import com.obvovik.lanling.event.camera.TinyVideoCaptureEvent
import com.obvovik.lanling.event.chat.AutoFillTextClickEvent
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.obvovik.lanling.event.chat.ChatMessageCallItemRecallClickEvent
import com.obvovik.lanling.event.chat.ChatReceiveAudioPlayComplementEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatSendWordsEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.CommonWordClickEvent
import com.obvovik.lanling.event.chat.ConversationRemoveFinishChatEvent
import com.obvovik.lanling.event.chat.DepthAutoPlayEvent
import com.obvovik.lanling.event.chat.EnqueueDepthAutoSendGiftEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.ReplyCupidRedPacketEvent
import com.obvovik.lanling.event.chat.SingleChatMessageReceiveEvent
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.chat.VideoCallInfoRefreshEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.chat.intimacy.CloseIntimacyAlertEvent
import com.obvovik.lanling.event.chat.intimacy.IntimacyPopIconEvent
import com.obvovik.lanling.event.chat.intimacy.IntimacyUpgradeShowTipEvent
import com.obvovik.lanling.event.chat.intimacy.ShowBecomeHeartBeatDialogEvent
import com.obvovik.lanling.event.chat.relationship.CallVideoUnlockEvent
import com.obvovik.lanling.event.chat.relationship.DRGiveGiftEvent
import com.obvovik.lanling.event.chat.relationship.RelationshipEvent
import com.obvovik.lanling.event.chat.relationship.SummerActivityEvent
import com.obvovik.lanling.event.chat.tease.QuickStatementsEvent
import com.obvovik.lanling.event.chat.tease.TeaseClickEvent
import com.obvovik.lanling.event.congruencefate.CongruenceFateNumEvent
import com.obvovik.lanling.event.conversation.GoddessSingleChatGuideEvent
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite
import com.obvovik.lanling.event.gift.GetNotPlayedGiftAnimationEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.guard.GuardNearlyUpgradeEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordDeleteEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.chat.dialog.CopyWechatTipDialog
import com.obvovik.lanling.feature.chat.dialog.ReplyCupidRedPackageAwardDialog
import com.obvovik.lanling.feature.chat.model.ChatIntimacyIconClick
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import common.ui.ext.showPrompt
import app.im.log.ChatToken
import im.chat.message.ConversationManager
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import `in`.srain.cube.request.JsonData
import executor.AsyncTaskRunner
import app.permission.PermissionUtils.NetworkChecker
import display.AnalyticsManager
import lib.core.base.runtime.log.LogEvent
import app.chat.send.ImMessageBuilder as MessageBuilder
import app.chat.listener2.ChatMessageHandler
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.feature.alvorix.guide.AlvoRixMessageReceiveRedPacketDialog
import app.moment.photo.CollectionUtils
import app.util.CommonUtils.getStringRes

/**
 * Every handler reads presenter.chatIntentModelOrNull, which may be null. Handlers therefore
 * either return early or use safe calls, and in the safe-call case a null model fails each uid or
 * token comparison.
 */
class ChatEventHandler(val presenter: ChatPresenter
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuardNearlyUpgradeEvent) {
        // The tip is shown only when the signed-in user is the sender and the receiver is the user
        // of this chat.
        if (UserSession.CurrentUserHolder.isCurrentUser(event.fromUid)
                && event.toUid == presenter.chatIntentModelOrNull?.user?.uid) {
            presenter.view.showGuardUpgradeTip(event.toUid, event.text)
        }
    }

    //语音消息播放结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatReceiveAudioPlayComplementEvent) {
        // Playback that finishes in a chat that is not currently visible is ignored.
        if (!ConversationManager.isVisibleChat(event.message.chatToken)) {
            return
        }

        val result = event.message

        run {
            // markTipRead runs on AsyncTaskRunner, off the main thread. The outer run block only
            // scopes that call.
            AsyncTaskRunner.run { ChatMessageHandler.markTipRead(result) }
        }

    }

    // 更新消息列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        // The log entry is written before the tag check, so updates meant for other chats are
        // logged too, with both the event's tag and this chat's token, and mismatches can be
        // traced.
        val eMsg = LogEvent("im-stream")
        eMsg.put("op", "onMessageListUpdateEvent")
        eMsg.put("newLoad", event.newLoad)
        eMsg.put("id", event.messageId)
        eMsg.put("chatToken", event.mRequestTag)
        eMsg.put("curChatToken", presenter.chatIntentModelOrNull?.chatToken)
        IMLogClient.getInstance().log(eMsg)
        if (event.isNotFromThisRequestTag(presenter.chatIntentModelOrNull?.chatToken)) {
            return
        }
        val list = event.list
        // 只保留当前会话的消息，以及 ext 状态为 1 的消息
        val needAddList = list.filter {
            // The cast requires every list element to be a ChatMessageItem; any other type throws
            // here. An item is kept if any one of the three tests holds. For example, a message
            // from another uid whose ext.status is 1 is still kept.
            val messageItem = it as ChatMessageItem
            (messageItem.message.chatToken.uid == presenter.chatIntentModelOrNull?.chatToken?.uid
                    || messageItem.message.chatToken == presenter.chatIntentModelOrNull?.chatToken
                    || messageItem.message.ext.status == 1)
        }
        // Only the filtered list changes; the paging and search flags, index and id are passed on
        // exactly as the event carried them.
        presenter.view.onMessageItems(needAddList, event.newLoad, event.isFromSearch, event.messageIndex, event.messageId)
    }

    // 新人引导红包
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewcomerGuideRedPacketPopEvent) {
        // No chat filter applies here. The event is handed to the dialog through its field before
        // show, so each event that arrives opens the dialog.
        val dialog = AlvoRixMessageReceiveRedPacketDialog()
        dialog.event = event
        dialog.show(presenter.activity.supportFragmentManager, "AlvoRixMessageReceiveRedPackage")
    }

    //表情选中
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        presenter.view.onEmojiChecked(event.chatEmojiGridItem.emoji)
    }

    //点击撩她tips条目
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TeaseClickEvent) {
        // Puts the tip title into the input, then reports the click with the item id. The request
        // uses a fresh Any() tag and NoReceiverJsonEvent, so no handler in this class matches its
        // reply.
        showPrompt(presenter, event.title)
        val data = presenter.teaseData.value as TeaseData
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.TEASE_CLICK)
        request.requestData.addQueryData("id", event.id)
        request.enqueue()
        presenter.view.closeCommonWords()
    }

    //点击常用语
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordClickEvent) {

        // The chosen word goes into the input first; the analytics event common_words_send carries
        // the same text and is flushed straight after tracking.
        showPrompt(presenter, event.content)

        //常用语发送埋点
        val p = Bundle()
        p.putString("text", event.content)
        AnalyticsManager.getInstance().tracker?.track("common_words_send", p)
        AnalyticsManager.getInstance().flushEvents()

        // The panel closes before the view is told that a word was sent.
        presenter.view.closeCommonWords()
        presenter.view.onCommonWordSent()
    }

    //删除常用语列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordDeleteEvent) {
        // A failed delete shows nothing. On success the event's toast is shown and the list is
        // reloaded.
        if (event.isFailed) {
            return
        }

        ToastHelper.getInstance().showToast(event.toast, true)
        presenter.requestCommonWords()
    }

    //修改常用语列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordUpdateEvent) {
        // Successful updates and adds do not show a toast; they only reload the list.
        if (event.isFailed) {
            return
        }
        presenter.requestCommonWords()
    }

    //添加常用语列表回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordAddEvent) {
        if (event.isFailed) {
            return
        }

        presenter.requestCommonWords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonWordListEvent) {
        // Only list replies tagged with this presenter's requestTag reach the view, so replies
        // meant for another chat screen are dropped.
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.view.onCommonWordList(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickStatementsEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.view.onStatements(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SummerActivityEvent) {
        // Summer activity data is used only when its toUid equals the uid of this chat's token.
        if (event.toUid != presenter.chatIntentModelOrNull?.chatToken?.uid) {
            return
        }
        presenter.view.onSummerActivity(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only results with fromType 3 and a non-empty mediaPathList are handled. The sending loop
        // itself walks result.selectedItems.
        if (event.fromType == 3 && !event.mediaPathList.isEmpty()) {
            for (item in event.result.selectedItems) {
                // Items without a path are skipped. Each image is sent as its own one-element
                // list, so three selected images make three sendImageList calls. Items that are
                // neither image nor video are ignored.
                val path = item.path ?: continue
                if (item.isImage()) {
                    presenter.sendImageList(CollectionUtils.asList(path))
                } else if (item.isVideo()) {
                    // A video for which MediaModel.create returns null is skipped with continue,
                    // so the selected items after it are still sent.
                    val model = MediaModel.create(item.path, item.duration) ?: continue
                    presenter.sendVideoMessage(model)
                }
            }
        }
    }

    //录制回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TinyVideoCaptureEvent) {
        // The captured clip's path and duration are sent as one video message.
        presenter.sendVideoMessage(MediaModel.create(event.path, event.duration))
    }

    //拍照回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageCaptureEvent) {
        // The single captured image is wrapped in a one-element list for the same send path the
        // selector uses.
        presenter.sendImageList(CollectionUtils.asList(event.imagePath))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioResultEvent) {
        // Recordings tagged for another presenter are dropped.
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        val durationInSecond = event.durationInSecond
        val filePath = event.filePath
        // Nothing is sent when there is no chat model. Otherwise a message on this chat's token
        // gets type 1002, the recorded file and its duration in seconds, then goes through
        // sendLocalFiles.
        presenter.chatIntentModelOrNull?.run {
            val builder = MessageBuilder.create(chatToken, emptyText)
            builder.type = 1002
            builder.localFilePath = filePath
            builder.duration = durationInSecond
            builder.sendLocalFiles()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: GoddessSingleChatGuideEvent) {
        // The event is sticky, so it is delivered when the handler subscribes. Removing it at once
        // stops later subscribers from receiving the same guide event again.
        AppEventBus.getInstance().removeStickyEvent(GoddessSingleChatGuideEvent::class.java)
        presenter.tipShown = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RelationshipEvent) {
        if (event.toUid != presenter.chatIntentModelOrNull?.chatToken?.uid) {
            return
        }
        // The flag is set on the UserCardViewHolder class itself, not on one holder, so it affects
        // every card holder. It is true exactly when the card has a non-null photos list.
        UserCardViewHolder.isGroupA = event.userCard?.photos != null/* A组：有照片 */

        // guidePending is set before the card is inserted, so later RelationshipEvents skip this
        // block while it stays true. The whole block is skipped when the event has no user card.
        if (event.userCard != null && !presenter.guidePending) {
            presenter.guidePending = true
            val from = presenter.chatIntentModelOrNull?.emptyText
            val userCard = event.userCard
            val custom = MessagePayload(3)
            // 个人资料
            custom.put("userCard", userCard.source)
            val chatTokenOfRelationshipEvent = ChatToken.fromUid(event.toUid)
            // The card message is skipped only when the chat was opened with emptyText "liveRoom"
            // and the token is not a group. For example, "liveRoom" with a one-to-one token
            // inserts nothing, while any other value inserts the card, stamped with
            // userCard.chatCreateTimes.
            if ("liveRoom" != from || chatTokenOfRelationshipEvent.isGroup) {
                val message = ChatMessage(chatTokenOfRelationshipEvent, custom, userCard.chatCreateTimes)
                MessageListCache.instance.onNewMessage(message, true)
            }
        }
        // This part runs for every matching event, with or without a card. The pop-icon request is
        // tagged with requestTag so its reply passes the IntimacyPopIconEvent handler; the view
        // then gets the title, open states, greeting flag and intimacy total.
        val request = JsonEventRequest(presenter.requestTag, IntimacyPopIconEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.INTIMACY_POP_ICON)
        request.requestData.addQueryData("otherUid", event.toUid)
        request.enqueue()
        presenter.view.showChatTitle(presenter.chatIntentModelOrNull?.chatTitle)
        presenter.view.onStateChanged(event.lantaRenOpen, event.liveRoomOpen)
        presenter.view.onCustomizeGreet(event.showCustomizeGreet)
        presenter.view.onProgress(event.intimacy.totalNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        // Gift tips refresh on any success, before the source check, even when the gifts went to
        // another chat.
        if (!event.isFailed) {
            presenter.view.refreshGiftTips()
        }
        // Only gifts sent from the sources user, chat or gift_in_return_im are animated, and then
        // only those addressed to this chat's user.
        if (!CollectionUtils.contains(arrayOf("user", "chat", "gift_in_return_im"),
                        event.from)) {
            return
        }
        for (gift in event.gifts) {
            if (presenter.chatIntentModelOrNull?.user?.uid != gift.toUid) {
                continue
            }
            presenter.view.onGift(gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // Received gifts also accept the depth source, and they are matched on the sender rather
        // than the receiver.
        if (!CollectionUtils.contains(arrayOf("user", "chat",
                    "gift_in_return_im", "depth"),
                        event.from)) {
            return
        }
        if (event.senderUid != presenter.chatIntentModelOrNull?.user?.uid) {
            return
        }
        presenter.view.onGift(event.gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetNotPlayedGiftAnimationEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        // Every gift that was not yet played is animated once the tag matches; no uid check
        // applies.
        for (gift in event.gifts) {
            presenter.view.onGift(gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRGiveGiftEvent) {
        // Failed events stop here, so every event that reaches the refresh below has succeeded.
        if (event.isFailed) {
            return
        }

        if (!event.isFailed) {
            presenter.view.refreshGiftTips()
        }

        // Unlike the other gift handlers, this one does not compare any uid before animating; only
        // the source is checked.
        if (!CollectionUtils.contains(arrayOf("user", "chat",
                        "gift_in_return_im",
                        "depth"),
                            event.from)) {
            return
        }
        presenter.view.onGift(event.gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EnqueueDepthAutoSendGiftEvent) {
        presenter.view.enqueueDepthAutoSendGift()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DepthAutoPlayEvent) {
        // The auto animation plays first. Then a minimal NormalGift, built with 0 and JSON holding
        // only giftKey, is passed to onGift so the view can animate that gift by its key.
        presenter.view.playDepthAuto()

        val jsonData = JsonData.create("{giftKey:'${event.giftKey}'}")
        val gift = NormalGift(0, jsonData)
        presenter.view.onGift(gift)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatMessageCallItemRecallClickEvent) {
        presenter.view.onRecallClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.view.onCheckIntimacy(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        // Mentions are inserted only in chats that are not single chats and only when a chat model
        // exists.
        if (presenter.chatIntentModelOrNull == null) {
            return
        }
        if (presenter.isSingleChat) {
            return
        }

        val text: String
        // For a user named Ann, a mention taken from a message inserts "@Ann"; any other source
        // inserts "Ann".
        if (event.isFromMessage) {
            text = "@" + event.user.name
        } else {
            text = event.user.name
        }
        presenter.view.insertAt(text)
        // The user is recorded on the presenter each time a mention text is inserted.
        presenter.mentionedUsers.add(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatGiftRefundClickEvent) {
        // The refund click must carry this chat's id. The gift sheet then opens with source
        // gift_in_return_im, which the gift handlers above accept.
        val chatId = presenter.chatIntentModelOrNull?.chatToken?.chatId ?: return
        if (event.chatId != chatId) {
            return
        }
        presenter.chatIntentModelOrNull?.user?.let {
            ChatGiftBottomSheetDialog.show(presenter.activity.supportFragmentManager, it, "gift_in_return_im")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskSendInvite) {
        // The invite is sent only when a chat model exists, as a type 1009 message whose gameId is
        // the event's truthRiskId.
        presenter.run {
            chatIntentModelOrNull?.run {
                val builder = MessageBuilder.create(chatToken, emptyText)
                builder.type = 1009
                builder.gameId = event.truthRiskId
                builder.sendLocalFiles()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskOpenPanel) {
        // Opens the game panel for the event's gameId, passing an empty string as the second
        // argument.
        presenter.view.openGamePanel(event.gameId, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyUpgradeShowTipEvent) {
        presenter.view.showIntimacyTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.view.onStickerResult(event.keyword, event.mStickerItemList, event.hasMore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        // The picked sticker is sent by its thumbnail URL as a remote file. The reset and clear
        // below run even when there is no chat model and nothing was sent.
        val url = event.stickerItem.thumbUrl
        presenter.chatIntentModelOrNull?.run {
            val builder = MessageBuilder.create(chatToken, emptyText)
            builder.setRemoteUrl(url)
            builder.sendLocalFiles()
        }
        //搜索更多与 重置到初始状态
        presenter.view.onStickerResult(event.stickerItem.keyword, null, false)
        presenter.view.clearSticker()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoFillTextEvent) {
        presenter.view.onAutoFill(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AutoFillTextClickEvent) {
        // The suggestion is cleared with null before the chosen text is passed on, labelled
        // text_quick_replay.
        presenter.view.onAutoFill(null)
        presenter.onStringPair(event.text, "text_quick_replay")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyLoveBeatingEvent) {
        // The view is told about the event first. The pop-icon request follows only when the chat
        // also has a user uid.
        val chatId = presenter.chatIntentModelOrNull?.chatToken?.chatId ?: return
        if (event.chatId != chatId) {
            return
        }
        presenter.view.onIntimacyLoveBeating(event)
        val uid = presenter.chatIntentModelOrNull?.user?.uid ?: return
        val request = JsonEventRequest(presenter.requestTag, IntimacyPopIconEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.INTIMACY_POP_ICON)
        request.requestData.addQueryData("otherUid", uid)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitQuestionEvent) {
        presenter.view.onTacitQuestion(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SingleChatMessageReceiveEvent) {
        presenter.view.onSingleChatReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InnerGoddessEvent) {
        presenter.view.onInnerGoddess(event)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GirlGiftGuideEvent) {
        // The guide is shown only when its toUid equals the uid of this chat's user.
        if (presenter.chatIntentModelOrNull?.user?.uid != event.toUid) {
            return
        }
        presenter.view.onGirlGiftGuide(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatIntimacyIconClick) {
        presenter.view.showIntimacyIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: URLSpanEvent) {
        // A missing otherUid becomes "", which never equals a uid. The prompt shows only when type
        // is SendTacitQuestion and otherUid equals this chat user's uid.
        val uri = Uri.parse(event.url)
        val type = uri.getQueryParameter("type")

        var otherUid = uri.getQueryParameter("otherUid")
        if (otherUid == null) {
            otherUid = ""
        }

        if ("SendTacitQuestion" == type && otherUid == presenter.chatIntentModelOrNull?.user?.uid) {
            presenter.view.onSystemPrompt("system_prompt")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // Any change to the user config reloads the gift tips through the presenter.
        presenter.refreshGiftTips()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CongruenceFateNumEvent) {
        // When a match is possible, the goddess info page opens. Otherwise a centred dialog shows
        // the event's toast text under the congruence_fate title, with an empty third text and the
        // know button label.
        if (event.canMatch) {
            Router.getInstance().openGoddessInfo(presenter.activity)
        } else {
            val build = ActionDialog()
            LanLingNormalDialog.showByText(presenter.activity.supportFragmentManager,
                            getStringRes(R.string.congruence_fate), event.toast, "", getStringRes(R.string.know), build, Gravity.CENTER)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSendWordsEvent) {
        presenter.view.onChatSendWords(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyPopIconEvent) {
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.view.onIntimacyPopIcon(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowBecomeHeartBeatDialogEvent) {
        presenter.view.showHeartBeatDialog(event.from)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitQuestionAnswerEvent) {
        // An answer for this chat id resets that chat in MessageListCache, passing 20.
        val chatId = presenter.chatIntentModelOrNull?.chatToken?.chatId ?: return
        if (event.chatId != chatId) {
            return
        }
        MessageListCache.instance.resetChat(chatId, 20)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseIntimacyAlertEvent) {
        // Closing the alert asks again for the intimacy pop icon, using the same request as the
        // RelationshipEvent and love-beating handlers.
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        val uid = presenter.chatIntentModelOrNull?.user?.uid ?: return
        val request = JsonEventRequest(presenter.requestTag, IntimacyPopIconEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.INTIMACY_POP_ICON)
        request.requestData.addQueryData("otherUid", uid)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInfoEvent) {
        // The info is stored on the presenter before the view is called, so view code that reads
        // presenter.videoCallInfo already sees the new value.
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.videoCallInfo = event.videoCallInfo
        presenter.view.onVideoCallInfo(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallVideoUnlockEvent) {
        // Both video-call requests use presenter.requestTag. The unlock path uses the chat user's
        // uid, while the refresh path below uses the chat token's uid.
        val uid = presenter.chatIntentModelOrNull?.user?.uid ?: return
        IntimacyData.requestVideoCallInfo(presenter.requestTag, uid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInfoRefreshEvent) {
        val uid = presenter.chatIntentModelOrNull?.chatToken?.uid ?: return
        IntimacyData.requestVideoCallInfo(presenter.requestTag, uid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReplyCupidRedPacketEvent) {
        // The dialog needs all of the following: the packet's otherUid matches this chat, the
        // network is available, no award dialog is marked as showing, and the holder's activity is
        // neither finishing nor destroyed.
        val uid = presenter.chatIntentModelOrNull?.chatToken?.uid ?: return
        if (event.replyCupidRedPacketInfo.otherUid == uid) {
            val replyCupidRedPacketInfo = event.replyCupidRedPacketInfo
            if (NetworkChecker.isAvailable() && !ReplyCupidRedPackageAwardDialog.isShowing) {
                val activity = ActivityHolder.getInstance().activity
                if (null != activity && !activity.isFinishing && !activity.isDestroyed) {
                    // The class-level isShowing flag is set before show, so a second event for
                    // this packet does not open a second dialog. The dialog is shown on the
                    // holder's current activity rather than presenter.activity.
                    ReplyCupidRedPackageAwardDialog.isShowing = true
                    ReplyCupidRedPackageAwardDialog()
                            .apply { arguments = Bundle().apply { putSerializable("replyCupidRedPacketInfo", replyCupidRedPacketInfo) } }
                            .show(activity.supportFragmentManager, CopyWechatTipDialog.Tag::class.java.simpleName)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationRemoveFinishChatEvent) {
        // The screen closes only when the removed conversation's toUid equals this chat token's
        // uid.
        val uid = presenter.chatIntentModelOrNull?.chatToken?.uid ?: return
        if (uid == event.toUid) {
            presenter.activity.finish()
        }
    }
}
