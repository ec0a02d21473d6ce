/*
 * Receives EventBus events for the family chat screen and hands each one to the FamilyPresenter:
 * to its view, to its state fields, to the message builder, or to a dialog. Most handlers first
 * check that the event belongs to this screen. They compare presenter.lock with the event's
 * request tag, the current chatModel chat id with the event's chat id, or the "family_id" intent
 * extra with the event's family id. Outgoing messages are built with MessageBuilder.create from
 * the current chat token, then given a type code and payload, and sendLocalFiles is called last.
 * Several handlers write presenter state that other handlers read later, such as mentionedUsers,
 * mentionAll, chatModel, room, pendingCount and mentionPending. Some handlers start requests
 * tagged with presenter.lock, and their replies come back as later events filtered by that same
 * tag.
 */
package app.family.call

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.common.util.helper.CommonHelper
import e.i0.app.init.ToastHelper
import app.user.UserManager as UserRepository
import e.i0.app.config.ApiUrls
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.media.MediaModel
import app.chat.message.item.message.RedPacketInfo
import app.family.item.AirdropAnimation
import app.family.chest2.FamilyChestHelper
import family.redpacket.check.RedPacketChecker
import family.redpacket.ui.RedPacketDialogFragment
import family.redpacket.ui.RedPacketOpenDialogFragment
import app.chat.listener2.ChatMessageHandler
import app.chat.send.ImMessageBuilder as MessageBuilder
import im.chat.message.ConversationUtils

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.R
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.camera.ImageCaptureEvent
import com.obvovik.lanling.event.camera.TinyVideoCaptureEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.ChatAllUserAtEvent
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.obvovik.lanling.event.chat.ChatMessageCallItemRecallClickEvent
import com.obvovik.lanling.event.chat.ChatReceiveAudioPlayComplementEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.conversation.CurrentChatStatusUpdateEvent
import com.obvovik.lanling.event.family.AirdropRefreshEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.FamilyExitEvent
import com.obvovik.lanling.event.family.FamilySendMessageFinishEvent
import com.obvovik.lanling.event.family.JoinFamilySuccessEvent
import com.obvovik.lanling.event.family.ShowAirdropAnimationEvent
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.family.redpacket.ReceiveRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import com.obvovik.lanling.event.family.redpacket.SendOpenRedPacketMessageEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.event.family.riding.FamilyEnterRidingEvent
import com.obvovik.lanling.event.room.RoomEvent
import com.obvovik.lanling.event.family.speaker.FamilySpeakerEvent
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite
import com.obvovik.lanling.event.gift.AvailableAirdropGiftEvent
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.gift.ResetSendGiftUserEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomNotifyInfoEvent
import com.obvovik.lanling.event.room.FamilyLantaRenHangupUserClickEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lib_av.ExitFamilyScreenActivityEvent

import executor.AsyncTaskRunner
import async.supplyAsync
import lib.core.base.runtime.log.LogEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * FamilyPresenter 的事件处理器
 * 负责处理家族聊天页相关的 EventBus 事件
 */
class FamilyChatEventHandler(
    private val presenter: FamilyPresenter
) : SimpleEventHandler() {

    // =========== 语音播放完成事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatReceiveAudioPlayComplementEvent) {
        // Only family conversations pass this check. markTipRead runs on AsyncTaskRunner rather
        // than on the main thread this subscriber is called on, with the message captured in a
        // local first.
        if (!ConversationUtils.isFamilyChat(event.message.chatToken)) return
        val message = event.message
        AsyncTaskRunner.execute {
            ChatMessageHandler.markTipRead(message)
        }
    }

    // =========== 消息列表更新事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        // The log entry is written before the tag check, so list updates meant for other chats are
        // still recorded with both the event's tag and the current chat token, which makes
        // mismatches traceable.
        LogEvent("im-stream").apply {
            put("op", "onMessageListUpdateEvent")
            put("newLoad", event.newLoad)
            put("chatToken", event.mRequestTag)
            put("curChatToken", presenter.chatModel?.chatToken)
        }.let {
            IMLogClient.getInstance().log(it)
        }
        // Only the list requested for the current chat token reaches the view. All five fields are
        // passed as they are, so paging (newLoad) and search jumps (messageIndex, messageId) are
        // decided inside showMemberList.
        if (event.isNotFromThisRequestTag(presenter.chatModel?.chatToken)) return
        presenter.view.showMemberList(
            event.list, event.newLoad, event.isFromSearch, event.messageIndex, event.messageId
        )
    }

    // =========== 礼物相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetSendGiftUserEvent) {
        // The screen's family is identified by the "family_id" intent extra; a reset for any other
        // family id is dropped.
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: ""
        if (familyId != event.id) return
        presenter.view.showUserInfo(event.user)
    }

    // =========== 媒体照片相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        // The picked emoji goes straight to setSubtitle; no chat or tag check is made here.
        presenter.view.setSubtitle(event.chatEmojiGridItem.emoji)
    }

    /**
     * Only selector results with fromType 9 and a non-empty path list are handled. Each selected
     * item is handled by kind. Images go one at a time through compressAndSendImages, so three
     * images mean three separate calls. Items with no path, or that are neither image nor video,
     * are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        if (event.fromType != 9) return
        if (event.mediaPathList.isEmpty()) return
        val selectionItems = event.result.items
        selectionItems.forEach {
            it.path?.also { path ->
                when {
                    it.isImage() -> FamilyPresenter.compressAndSendImages(presenter, listOf(path))
                    it.isVideo() -> {
                        // 视频解析失败时不再处理后续选中项
                        val parsedMediaModel = MediaModel.from(it.path, it.duration) ?: return
                        presenter.sendVideo(parsedMediaModel)
                    }

                    else -> return@forEach
                }
            }
        }
    }

    /**
     * A newly recorded short video is sent directly from its path and duration, with no chat or
     * tag check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TinyVideoCaptureEvent) {
        presenter.sendVideo(
            MediaModel.from(
                event.path,
                event.duration
            )
        )
    }

    /**
     * A captured photo takes the same compress-and-send path as a gallery image, wrapped in a
     * one-element list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageCaptureEvent) {
        FamilyPresenter.compressAndSendImages(presenter, listOf(event.imagePath))
    }

    /**
     * Only the recording started under presenter.lock is sent. The message gets type 1002, the
     * local file path and the duration in seconds before sendLocalFiles runs. With no chatModel,
     * nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioResultEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        val duration = event.durationInSecond
        val filePath = event.filePath
        presenter.chatModel?.let { chatModel ->
            MessageBuilder.create(chatModel.chatToken, chatModel.emptyText).apply {
                type = 1002
                this.localFilePath = filePath
                this.duration = duration
                sendLocalFiles()
            }
        }
    }

    // =========== 礼物消息事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiveGiftAndSendMessageEvent) {
        // Gifts are animated only when the event's chat id equals the current chat's. Each gift in
        // the list gets its own playGiftAnimation call, in list order.
        val chatId = presenter.chatModel?.chatToken?.chatId
        val eventChatId = event.chatId
        if (chatId != eventChatId) return
        val gifts = event.gifts
        gifts.forEach { gift ->
            presenter.view.playGiftAnimation(gift)
        }
    }

    /**
     * Both filters must pass: the gift must come from the "family" source, and it must belong to
     * the chat on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        if (event.from != "family") return
        if (event.chatToken.chatId != presenter.chatModel?.chatToken?.chatId) return
        presenter.view.playGiftAnimation(event.gift)
    }

    /**
     * Any recall click refreshes the whole list through notifyDataChanged rather than a single
     * item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatMessageCallItemRecallClickEvent) {
        presenter.view.notifyDataChanged()
    }

    // =========== 亲密度相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        // Intimacy results are passed whole to the view, but only for requests tagged with
        // presenter.lock.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.view.onIntimacyChecked(event)
    }

    // =========== 用户@事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        // Nothing happens before a chat is loaded. The name gets an "@" prefix only when the
        // mention came from a message, so the name "abc" becomes "@abc". The user is also added to
        // presenter.mentionedUsers.
        presenter.chatModel ?: return
        val userAtText = if (event.isFromMessage)
            "@${event.user.name}" else event.user.name
        presenter.view.showToast(userAtText)
        presenter.mentionedUsers.add(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatAllUserAtEvent) {
        // Mentioning everyone shows the all-members label and sets presenter.mentionAll, and only
        // once a chat is loaded.
        presenter.chatModel ?: return
        presenter.view.showToast("全体成员")
        presenter.mentionAll = true
    }

    // =========== 红包相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendOpenRedPacketMessageEvent) {
        // The first check returns when there is no chat, and the second re-reads chatModel into a
        // non-null local. A type 1000 text message, with the red packet sender as its user set, is
        // sent only when sendMsg is neither null nor empty.
        presenter.chatModel ?: return
        val message = event.sendMsg
        val userSet = hashSetOf(event.sendUserInfo)
        if (!TextUtils.isEmpty(message)) {
            val chatModel = presenter.chatModel ?: return
            MessageBuilder.create(chatModel.chatToken, chatModel.emptyText).apply {
                setUsers(userSet)
                type = 1000
                text = message
                sendLocalFiles()
            }
        }
    }

    // =========== @用户文本消息事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UrlSpanChatUserAtEvent) {
        // Greeting taps apply only to the chat whose id matches event.chatId.
        val chatModel = presenter.chatModel ?: return
        if (!TextUtils.equals(chatModel.chatToken?.chatId, event.chatId)) return
        // 先在后台预取被@的用户，完成后再发送消息
        supplyAsync({
            event.mentionIds?.forEach { UserRepository.getInstance().prefetch(it) }
        }) {
            // This block runs after the prefetch step, so fetchFromMemory reads users that the
            // background step has just prefetched. Every mentioned user is added to mentionedUsers
            // before sendMessage runs. chatModel is read again here because a status update event
            // can replace it in the meantime.
            event.mentionIds?.let { ids ->
                ids.forEach {
                    val user: User = UserRepository.getInstance().fetchFromMemory(it)
                    presenter.mentionedUsers.add(user)
                }
            }
            presenter.sendMessage(event.text)
            presenter.view.onLoadFinish()
            presenter.chatModel?.chatTitle?.also { title ->
                // 埋点：点击家族问候
                CommonHelper.logEvent(title, "family_name", "click_family_greet",
                    "family_name", title)
            }
        }
    }

    // =========== 家族相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyBoardTop1Event) {
        // The top-one event updates four parts of the view in a fixed order: the board item, the
        // top-one banner, the user card for shaikhUser, and the tab for applicationStatus.
        presenter.view.showBoardItem(event.familyBoardInfo)
        presenter.view.showBoardTopOne(event)
        presenter.view.showUserCard(event.shaikhUser)
        presenter.view.showTabIndex(event.applicationStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyDismissEvent) {
        // Only a successful dismissal closes the screen; a false result leaves it open.
        if (!event.result) return
        presenter.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CurrentChatStatusUpdateEvent) {
        // Only a conversation matching the chat on screen replaces presenter.chatModel. The
        // rebuilt model is then passed to hideOptions.
        val chatId = presenter.chatModel?.chatToken?.chatId
        if (chatId == event.conversation.chatId) {
            presenter.chatModel = ChatIntentModel.fromConversation(event.conversation)
            presenter.chatModel?.also {
                presenter.view.hideOptions(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // Both a loaded chat and the family_id extra must exist before the chat ids are compared.
        // The gift sheet then opens with the "family_gift" label.
        val chatId = presenter.chatModel?.chatToken?.chatId ?: return
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (event.chatId != chatId) return
        FamilyChatGiftBottomSheetDialog.show(
            presenter.activity.supportFragmentManager, chatId, familyId, event.user, "family_gift"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyExitEvent) {
        // Leaving the family closes the screen only when the event's result is true.
        if (!event.result) return
        presenter.activity.finish()
    }

    // =========== 游戏风险相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskSendInvite) {
        // The invite is posted to the current chat as a type 1009 message, with truthRiskId as its
        // gameId. Nothing is sent when there is no chat.
        val truthRiskId = event.truthRiskId
        val chatModel = presenter.chatModel
        chatModel?.also {
            MessageBuilder.create(it.chatToken, it.emptyText).apply {
                type = 1009
                gameId = truthRiskId
                sendLocalFiles()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskOpenPanel) {
        // Opens the message dialog for the event's game id, with no chat or tag check.
        presenter.view.showMessageDialog(event.gameId, "")
    }

    // =========== 家族申请事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        // Only applications for the MEMBER role show a toast. When joinFamilyStatus is true, the
        // toast says the user has joined; when it is false, it says the request awaits review.
        // Other roles do nothing.
        when (event.role) {
            FamilyRole.MEMBER -> {
                if (event.joinFamilyStatus) {
                    ToastHelper.getInstance().showToast("申请成功，已加入家族", true)
                } else {
                    ToastHelper.getInstance().showToast("申请成功，正在等待审核", true)
                }
            }
            else -> {}
        }
    }

    // =========== 发送红包事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        // Three checks must pass: the packet targets this family, the send succeeded, and a chat
        // is loaded. The title, id and type are packed into a RedPacketInfo and posted as a type
        // 1010 message.
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (event.toOtherId != familyId) return
        if (!event.model.success) return
        val title = event.model.title
        val redPacketId = event.model.redPacketId
        val redPacketType = event.model.redPacketType
        val redPacketInfo = RedPacketInfo(title, redPacketId, redPacketType)
        presenter.chatModel?.let { chatModel ->
            MessageBuilder.create(chatModel.chatToken, chatModel.emptyText).apply {
                type = 1010
                redPacket = redPacketInfo
                sendLocalFiles()
            }
        }
    }

    // =========== 红包点击事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketItemClickEvent) {
        // The red packet id and title are read from the message payload with optString, which does
        // not throw on a missing key. showContent runs before the check starts. checkRedPacket
        // receives presenter.lock, the same tag that CheckRedPacketEvent is later matched against.
        val item = event.item
        val uniqueId = item.payload.optString("red_packet_id")
        val title = item.payload.optString("title")
        presenter.view.showContent()
        val messageId = item.message.id
        val user = item.sender
        RedPacketChecker.checkRedPacket(
            presenter.lock, uniqueId, messageId, user, title, "family"
        )
    }

    /**
     * The log is written before the tag filter and records both tags. Loading is dismissed before
     * the isFailed return, so it also clears on failure. A true result opens
     * RedPacketDialogFragment; a false one opens RedPacketOpenDialogFragment with the full model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckRedPacketEvent) {//检查是否抢过
        LogEvent("checkRedPacket").apply {
            put("isFailed", event.isFailed)
            put("result", event.model.result)
            put("requestTag", presenter.lock)
            put("eventRequestTag", event.mRequestTag)
        }.let {
            AppLogClient.getInstance().log(it)
        }
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.view.dismissLoading()
        if (event.isFailed) return
        if (event.model.result) {
            RedPacketDialogFragment.show(
                presenter.activity.supportFragmentManager, event.messageId,
                event.user, event.title, event.redPacketId, "family"
            )
        } else {
            RedPacketOpenDialogFragment.show(
                presenter.activity.supportFragmentManager,
                event.user, event.model, event.redPacketId
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveRedPacketEvent) {
        // An incoming red packet opens its dialog only when its message belongs to the chat on
        // screen.
        val familyChatId = event.message.chatToken.chatId
        val chatId = presenter.chatModel?.chatToken?.chatId
        if (familyChatId != chatId) return
        RedPacketDialogFragment.show(
            presenter.activity.supportFragmentManager,
            event.id, event.user, event.title, event.redPacketId, "family"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketButtonClickEvent) {
        // The flag selects the action. Flags 0 and 3 open the gift sheet labelled
        // "family_red_packet". Flag 4 applies to join the family as MEMBER, with presenter.lock as
        // the tag. Any other flag only starts the loading state. Branches that need ids return
        // silently when an id is missing.
        when (event.flag) {
            0, 3 -> {
                val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
                val chatId = presenter.chatModel?.chatToken?.chatId ?: return
                FamilyChatGiftBottomSheetDialog.show(
                    presenter.activity.supportFragmentManager,
                    chatId, familyId, event.user, "family_red_packet"
                )
            }
            4 -> {
                val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
                FamilyData.applyJoinFamily(
                    presenter.lock, familyId,
                    FamilyRole.MEMBER, "family_chat"
                )
            }
            else -> presenter.view.onLoadStart()
        }
    }

    // =========== 广播事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(enqueueEvent: AllChannelMessageEmitEvent) {
        // Every channel broadcast item is shown, with no chat or tag filter.
        presenter.view.showBroadcastMessage(enqueueEvent.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JoinFamilySuccessEvent) {
        // After joining this family, the family info is reloaded with presenter.lock as the
        // request tag.
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (familyId != event.familyId) return
        FamilyData.loadFamilyInfo(presenter.lock, familyId)
    }

    // =========== 表情搜索事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        // Search results reach the view with the keyword, the items, and the hasMore flag used for
        // paging.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.view.showStickerSearch(
            event.keyword, event.mStickerItemList, event.hasMore
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        // The chosen sticker is sent by its thumbnail URL as a remote file. The search panel is
        // then reset with no items and hasMore false, and its data is cleared. This reset runs
        // even when no chat is loaded.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        val thumbUrl = event.stickerItem.thumbUrl
        presenter.chatModel?.let { chatModel ->
            MessageBuilder.create(chatModel.chatToken, chatModel.emptyText).apply {
                setRemoteUrl(thumbUrl)
                sendLocalFiles()
            }
        }
        presenter.view.showStickerSearch(event.stickerItem.keyword, null, false)
        presenter.view.clearData()
    }

    // =========== 麦位相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilySpeakerEvent) {
        // Speaker updates go to the view with no filter.
        presenter.view.showSpeaker(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEnterRidingEvent) {
        // Riding entries are also shown with no filter.
        presenter.view.showRidingEntry(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomEvent) {
        // The room is stored on the presenter before it is shown, so later reads of presenter.room
        // see the same object the view received.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.room = event.room
        presenter.view.showRoom(event.room)
    }

    // =========== 送礼退回事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatGiftRefundClickEvent) {
        // Refund clicks open the gift sheet with the "gift_in_return_family" label, only for this
        // chat and only when the family_id extra exists.
        val chatId = presenter.chatModel?.chatToken?.chatId ?: return
        if (event.chatId != chatId) return
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        FamilyChatGiftBottomSheetDialog.show(
            presenter.activity.supportFragmentManager, chatId, familyId, event.user, "gift_in_return_family"
        )
    }

    // =========== 家族宝箱相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyChestUpdateEvent) {
        // The chest view is looked up on every event. The layout must contain R.id.familyChest,
        // because the non-null View declaration fails when the view is missing.
        val contentView: View = presenter.activity.findViewById(R.id.familyChest)
        FamilyChestHelper.updateChestCoin(contentView, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyChestRefresh) {
        // The chest home reloads for the event's own family id; it is not compared with the
        // intent's family_id.
        val contentView: View = presenter.activity.findViewById(R.id.familyChest)
        FamilyChestHelper.loadChestHome(
            contentView, event.familyId, presenter.activity.supportFragmentManager
        )
    }

    // =========== 语音房相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyHangUpRoomInfoEvent) {
        // The reply's voiceReceiver value is stored in presenter.pendingCount before the view
        // shows the room info.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.pendingCount = event.voiceReceiver
        presenter.view.showHangUpRoomInfo(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyHangUpRoomNotifyInfoEvent) {
        // This event only triggers a new info request, and it needs the family_id extra.
        val familyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        // presenter.lock serves as both the request tag and the relation id. The response arrives
        // as FamilyHangUpRoomInfoEvent, which the handler above accepts only for this tag.
        val eventRequest = CommonHelper.createEventRequest(
            presenter.lock,
            "requestTag",
            familyId,
            "relationId",
            presenter.lock,
            FamilyHangUpRoomInfoEvent::class.java
        )
        val requestData = eventRequest.getRequestData()
        requestData.setRequestUrl(ApiUrls.FAMILY_HANG_UP_ROOM_INFO)
        // The query sends voiceReceiver 0 and the family id. enqueue runs last, after the URL and
        // query data are set.
        requestData.addQueryData("voiceReceiver", 0)
        requestData.addQueryData("familyId", familyId)
        eventRequest.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupUserClickEvent) {
        // Clicking a hang-up user only hides the content area.
        presenter.view.hideContent()
    }

    // =========== 家族加入红包相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckFamilyJoinRedPacketEvent) {
        // Join red packet results are ignored unless they carry this screen's tag and a non-empty
        // family name.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        if (TextUtils.isEmpty(event.familyName)) return
        presenter.view.onJoinRedPacketChecked(event)
    }

    // =========== 退出事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExitFamilyScreenActivityEvent) {
        // finish() only requests that the activity close, and the event is stored on
        // presenter.exitEvent right after that request.
        presenter.activity.finish()
        presenter.exitEvent = event
    }

    // =========== 消息发送完成事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilySendMessageFinishEvent) {
        // Ids are compared after toLong() on both sides. onLoadFinish runs once per matching
        // entry, so an id listed twice in chatIds calls it twice.
        val chatId = presenter.chatModel?.chatToken?.chatId ?: return
        event.chatIds.forEach {
            if (it.toLong() == chatId.toLong()) {
                presenter.view.onLoadFinish()
            }
        }
    }

    // =========== 用户配置更新事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // Any user config update refreshes the gift red dots.
        presenter.updateGiftRedDots()
    }

    // =========== 空投相关事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AvailableAirdropGiftEvent) {
        // showFamilyKey is saved in presenter.mentionPending so AirdropRefreshEvent can apply it
        // again later. The helper binds to three views looked up by id. message_recyclerview is
        // cast to RecyclerView, and the cast throws if that view is missing or of another type.
        if (event.isNotFromThisRequestTag(presenter.lock)) return
        presenter.mentionPending = event.showFamilyKey
        presenter.giftAirdropHelper.value.bind(
            event, presenter.activity.findViewById(R.id.giftAirdrop),
            presenter.activity.findViewById(R.id.familyKey),
            presenter.activity.findViewById(R.id.message_recyclerview) as RecyclerView
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AirdropRefreshEvent) {
        // Refreshes apply only to this family's box. The saved mentionPending flag is copied onto
        // the refreshed box before binding, so the showFamilyKey from the last
        // AvailableAirdropGiftEvent carries over.
        val currentFamilyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (event.bizId != currentFamilyId) return
        event.airdropBox.showFamilyKey = presenter.mentionPending
        presenter.giftAirdropHelper.value.bind(
            event.airdropBox,
            presenter.activity.findViewById(R.id.giftAirdrop),
            presenter.activity.findViewById(R.id.familyKey),
            presenter.activity.findViewById(R.id.message_recyclerview) as RecyclerView
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowAirdropAnimationEvent) {
        // The animation is built from the event and played only when bizId matches this family.
        val currentFamilyId = presenter.activity.intent.getStringExtra("family_id") ?: return
        if (event.bizId != currentFamilyId) return
        val animation = AirdropAnimation(event)
        presenter.view.playAirdropAnimation(animation)
    }

    // =========== 入场特效/坐骑事件 ===========

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EntrySpecialEffectOrMountEvent) {
        // Only family-sourced events with dress-up type "entry_special_effect" play an effect;
        // every other type is ignored.
        if (event.from != "family") return
        if (event.dressUpType == "entry_special_effect") {
            presenter.view.playEntryEffect(event)
        }
    }
}
