/*
 * Subscribes to EventBus events for the chat room input screen, with every handler running on the
 * main thread and driving `presenter.view`. State is shared through `ChatInputController`:
 * `panel`, `lock`, `counter`, `members` and the launch intent's `chatroom_id`. A
 * `ChatroomEnterEvent` tagged with the presenter's lock starts the flow. It builds the intent
 * model and stores it in `panel`, maps the chat id to the room key, enters the NIM chat room and
 * requests hang-up room info. Later handlers filter by the lock, by the panel's chat id or by the
 * intent's `chatroom_id`. The panel-based ones return early until entry has set `panel`.
 */
package app.chatroom.input

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent
import com.obvovik.lanling.event.chat.ChatSearchStickerEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.obvovik.lanling.event.chatroom.ChatRoomBanUserPushEvent
import com.obvovik.lanling.event.chatroom.ChatroomEnterEvent
import com.obvovik.lanling.event.chatroom.ChatroomEnterWelcomeEvent
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.family.redpacket.ReceiveRedPacketEvent
import com.obvovik.lanling.event.family.redpacket.RedPacketItemClickEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.gift.ResetSendGiftUserEvent
import com.obvovik.lanling.event.room.ChatRoomHangUpRoomNotifiyInfoEvent
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyLantaRenHangupUserClickEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog

import app.request.EventRequestFactory
import app.user.UserSession
import app.im.log.ChatToken
import app.im.ChatInfoApi
import app.main.im.service.session.chatroom.ChatRoomEnterRequestCallback
import app.main.im.service.session.chatroom.ChatRoomSession
import app.input.state.relation.UnreadCountKey
import im.chat.message.SessionMappingCache
import e.i0.app.config.ApiUrls
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.RedPacketInfo
import app.main.feature.module.chatroom.model.ChatroomEnterModel
import app.family.model.ChatroomInfo
import family.redpacket.check.RedPacketChecker
import family.redpacket.ui.RedPacketDialogFragment
import family.redpacket.ui.RedPacketOpenDialogFragment
import app.chat.send.ImMessageBuilder
import app.moment.photo.CollectionUtils

import callback.ResultCallback

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Keeps no state besides `presenter`. Everything it reads or changes lives on the controller, so
 * it is shared with any other code using that controller.
 */
class ChatRoomEventHandler constructor(val presenter: ChatInputController): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatRoomBanUserPushEvent) {
        // The check against the signed-in user means only a ban aimed at this user changes the
        // mute countdown on this screen.
        if(!UserSession.INSTANCE.isSelf(event.user)) {
            return
        }
        presenter.setMuteCountDown(event.hadBan, event.countDown)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomEnterEvent) {
        // Only the enter response requested with this presenter's lock is handled. Two chat
        // screens with different locks therefore ignore each other's responses.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // On failure nothing after this point runs: `panel` keeps its old value and no room entry,
        // key mapping or hang-up request takes place.
        if (event.isFailed) {
            presenter.view.showLoading()
            presenter.view.hideLoading()
            return
        }
        // `React` carries the room info, its `data` attributes and the `enabled`/`countDown`
        // values used for the mute state below.
        val React: ChatroomEnterModel = event.chatroomEnterModel
        val chatRoom: ChatroomInfo = React.chatroom
        val intentModel = ChatIntentModel()
        val chatToken: ChatToken = ChatToken.forChatId(React.chatroom.chatId)
        intentModel.fromConversation(chatToken)
        intentModel.chatTitle = React.chatroom.name
        intentModel.conversationType = "CHATROOM"
        intentModel.emptyText = "chatroom"
        intentModel.attrs = React.data
        // Later handlers depend on `panel` being set here. Those that compare chat ids or build
        // messages from it return early while it is null.
        presenter.panel = intentModel
        presenter.view.showItem(intentModel)
        // The room info is stored on `ImMessageBuilder` itself, so messages built anywhere after
        // this point pick up this room.
        ImMessageBuilder.roomInfo = React
        // The list is cleared before the room is entered, so the history pulled by
        // `ChatRoomEnterCallback` fills an empty list.
        presenter.view.clearMessages()
        val roomId = chatRoom.imRoomId
        val chatId = chatRoom.chatId
        val mappingCache = SessionMappingCache.INSTANCE
        // link the chat id and the IM room's conversation key both ways
        if (chatId.isNotEmpty() && roomId.isNotEmpty()) {
            val key = UnreadCountKey.from(roomId, "CHATROOM")
            // `UnreadCountKey.from` may give null, and then neither map is written. The two maps
            // are therefore only written together.
            if (key != null) {
                mappingCache.chatIdByKey.put(key, chatId)
                mappingCache.keyByChatId.put(chatId, key)
            }
        }
        val chatRoomCallback: ResultCallback<String> = ChatRoomEnterCallback(presenter, chatRoom)
        // The cast needs the current IM session to be a `ChatRoomSession`. Any other session type
        // throws `ClassCastException` here, before the room is entered.
        val session = ChatInfoApi.INSTANCE.session as ChatRoomSession
        val data = React.data
        // A `JSONException` raised while building the request goes to
        // `ChatRoomEnterCallback.onError`. This includes converting `data` into the extension map.
        // That callback logs the error and hides the loading indicator.
        try {
            val enterChatRoomData = EnterChatRoomData(roomId)
            if (data != null) {
                enterChatRoomData.setExtension(CollectionUtils.toExtensionMap(data.optMapOrNew()))
            }
            // `ChatRoomEnterRequestCallback` receives the SDK's asynchronous result together with
            // the session, `chatRoomCallback` and the room id.
            NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(enterChatRoomData, 1).setCallback(ChatRoomEnterRequestCallback(session, chatRoomCallback, roomId))
        } catch (e: JSONException) {
            e.printStackTrace()
            chatRoomCallback.onError(e)
        }
        // These view updates run immediately after the enter call is issued, without waiting for
        // its asynchronous result.
        presenter.view.showError(React.chatroom.name)
        presenter.view.showInputPanel(React)
        presenter.setMuteCountDown(React.enabled, React.countDown)

        // `chatroom_id` is read from the activity's launch intent, not from the entered room.
        // Without it no hang-up info request is sent.
        val chatroomId = presenter.activity?.intent?.getStringExtra("chatroom_id")

        chatroomId?.let {
            // Tagging with `presenter.lock` lets the response pass the tag check in the
            // `FamilyHangUpRoomInfoEvent` handler below.
            val request = EventRequestFactory.newRequest(presenter.lock, "requestTag", it, "relationId", presenter.lock, FamilyHangUpRoomInfoEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.HANG_UP_ROOM_INFO)
            // This first request always sends `voiceReceiver` 0. The notify handler further down
            // sends `presenter.counter` instead.
            requestData.addQueryData("voiceReceiver", 0)
            requestData.addQueryData("chatroomId", it)
            request.enqueue()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageListUpdateEvent) {
        // Updates are matched on the current panel's chat token rather than the lock, so they
        // belong to the open conversation rather than to a request.
        if (event.isNotFromThisRequestTag(presenter.panel?.chatToken)) {
            return
        }
        presenter.view.showMembers(event.list, event.newLoad)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomGiveGiftAndSendMessageEvent) {
        // Gift batches for other chats are ignored. Each gift in a matching batch is animated in
        // list order.
        if(presenter.panel?.chatToken?.chatId != event.chatId) {
            return
        }
        event.gifts.forEach {
            presenter.view.showGiftAnimation(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // No chat or lock filter applies: any gift whose source is one of these two strings is
        // animated on this screen.
        if (event.from == "chatroom" || event.from == "chatroom_red_packet") {
            presenter.view.showGiftAnimation(event.gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // The gift sheet needs both the panel's chat id and the intent's `chatroom_id`. If either
        // is missing, the click is dropped silently.
        val chatId = presenter.panel?.chatToken?.chatId ?: return
        val roomId = presenter.activity?.intent?.getStringExtra("chatroom_id") ?: return

        if (event.chatId != chatId) {
            return
        }
        presenter.activity?.supportFragmentManager?.let { fm ->
            ChatroomGiftBottomSheetDialog.show(fm, chatId, roomId, event.user)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SendRedPacketEvent) {
        val toRoomId = presenter.activity?.intent?.getStringExtra("chatroom_id") ?: return
        // A message is only produced for a successful send whose `toOtherId` equals this screen's
        // `chatroom_id`.
        if(!event.model.isSuccess || event.toOtherId != toRoomId) {
            return
        }
        val redPacketInfo = RedPacketInfo(event.model.title, event.model.redPacketId)
        // No message is sent while `panel` is null. The message uses the panel's chat token and
        // `emptyText`, which entry sets to "chatroom".
        presenter.panel?.let { intentModel ->
            ImMessageBuilder.create(intentModel.chatToken, intentModel.emptyText).apply {
                // message type of a red packet
                this.type = 1010
                this.redPacket = redPacketInfo
            }.sendToFriends()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPacketItemClickEvent) {
        val model = event.item
        val redPacketId = model.payload.optString("red_packet_id")
        val title = model.payload.optString("title")
        // `RedPacketChecker` is given `presenter.lock`. The `CheckRedPacketEvent` handler only
        // accepts results with that tag, and it hides this loading indicator.
        presenter.view.showLoading()
        RedPacketChecker.checkRedPacket(presenter.lock, redPacketId, model.message.id, model.sender, title, "chatroom")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckRedPacketEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // Loading is hidden before the failure check, so a failed check does not leave the
        // indicator showing.
        presenter.view.hideLoading()
        if (event.isFailed) {
            return
        }
        val packet = event.model
        // A true `result` opens `RedPacketDialogFragment` with the message, sender and title. A
        // false one opens `RedPacketOpenDialogFragment` with the whole packet model.
        if (packet.result) {
            presenter.activity?.supportFragmentManager?.let { fm ->
                RedPacketDialogFragment.show(fm, event.messageId, event.user, event.title, event.redPacketId, "chatroom")
            }
            return
        }
        presenter.activity?.supportFragmentManager?.let { fm ->
            RedPacketOpenDialogFragment.show(fm, event.user, packet, event.redPacketId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveRedPacketEvent) {
        // Only red packets received in the chat currently shown in `panel` open a dialog.
        if(event.message.chatToken.chatId != presenter.panel?.chatToken?.chatId) {
            return
        }
        presenter.activity?.supportFragmentManager?.let { fm ->
            RedPacketDialogFragment.show(fm, event.id, event.user, event.title, event.redPacketId, "chatroom")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketButtonClickEvent) {
        // Flags 0 and 3 open the gift sheet with source "chatroom_red_packet", the same string the
        // `ReceiveGiftEvent` handler accepts for animation. Any other flag only calls `initView`.
        when (event.flag) {
            0, 3 -> {
                val toRoomId = presenter.activity?.intent?.getStringExtra("chatroom_id") ?: return
                val chatId = presenter.panel?.chatToken?.chatId ?: return
                presenter.activity?.supportFragmentManager?.let { fm ->
                    ChatroomGiftBottomSheetDialog.show(fm, chatId, toRoomId, event.user, "chatroom_red_packet")
                }
            }
            else -> presenter.view.initView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(enqueueEvent: AllChannelMessageEmitEvent) {
        // No filter applies here: every all-channel message is shown as a broadcast.
        presenter.view.showBroadcast(enqueueEvent.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEmojiCheckEvent) {
        presenter.view.showNotice(event.chatEmojiGridItem.emoji)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerEvent) {
        // Only search results requested with this presenter's lock are shown, along with whether
        // more pages exist.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.view.showStickers(event.keyword, event.mStickerItemList, event.hasMore)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSearchStickerCheckedEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        val thumbUrl = event.stickerItem.thumbUrl
        // The chosen sticker is sent by its thumbnail URL. After that, the sticker list is reset
        // to the keyword with no items and no further pages, and the dialog closes.
        presenter.panel?.let { intentModel ->
            ImMessageBuilder.create(intentModel.chatToken, intentModel.emptyText).apply {
                this.setRemoteUrl(thumbUrl)
            }.sendToFriends()
        }
        presenter.view.showStickers(event.stickerItem.keyword, null, false)
        presenter.view.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatroomEnterWelcomeEvent) {
        presenter.view.showInputPanel(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatGiftRefundClickEvent) {
        val chatId = presenter.panel?.chatToken?.chatId ?: return
        val roomId = presenter.activity?.intent?.getStringExtra("chatroom_id") ?: return

        if (event.chatId != chatId) {
            return
        }
        presenter.activity?.supportFragmentManager?.let { fm ->
            ChatroomGiftBottomSheetDialog.show(fm, chatId, roomId, event.user, "gift_in_return_chatroom")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetSendGiftUserEvent) {
        // Only a reset addressed to this screen's `chatroom_id` updates the user shown in the
        // view.
        if (presenter.activity?.intent?.getStringExtra("chatroom_id").orEmpty() != event.id) {
            return
        }
        presenter.view.showUser(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        if (presenter.panel == null) {
            return
        }
        // A mention from a message gets an "@" prefix, while other mentions show the bare name.
        // `members` receives the user on every event.
        val atDoc = if (event.isFromMessage) "@${event.user.name}" else event.user.name
        presenter.view.showToast(atDoc)
        presenter.members.add(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        presenter.refreshGiftTips()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyHangUpRoomInfoEvent) {
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        // The stored `voiceReceiver` is sent back by the `ChatRoomHangUpRoomNotifiyInfoEvent`
        // handler with its next request.
        presenter.counter = event.voiceReceiver
        presenter.view.showFamilyHangUp(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatRoomHangUpRoomNotifiyInfoEvent) {
        // The intent's `chatroom_id` is used both as the request's relation id and as the
        // `chatroomId` query value.
        val chatId = presenter.activity?.intent?.getStringExtra("chatroom_id") ?: return
        val voiceReceiver = presenter.counter;
        // The response arrives as a `FamilyHangUpRoomInfoEvent`, which updates `presenter.counter`
        // again. That handler drops responses tagged with another presenter's lock.
        val request = EventRequestFactory.newRequest(presenter.lock, "requestTag", chatId, "relationId", presenter.lock, FamilyHangUpRoomInfoEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.HANG_UP_ROOM_INFO)
        requestData.addQueryData("voiceReceiver", voiceReceiver)
        requestData.addQueryData("chatroomId", chatId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupUserClickEvent) {
        presenter.view.refresh() // 视图刷新
    }
}
