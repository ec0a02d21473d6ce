/*
 * Connects the app's chat layer to the NIM SDK. registerNimObservers first installs app-level
 * hooks on shared singletons: the visibility check, the send and receive interceptors, the
 * send-result handlers and the data provider. It then registers observers on NIM services. Each
 * observer hands its payload to a static ImSessionImpl notify method, which calls back into the
 * session held by ChatInfoApi and from there into ChatInfoApi or its data provider. The other
 * top-level functions in the file are those hooks: receipt marking, message interception,
 * navigation and the visibility check.
 */
@file:JvmName("NimServiceKt")

package chat.messages

import app.chat.listener2.ChatStateListener
import app.chat.listener2.ChatMessageHandler
import app.chat.send.handler.AdminBanHandler
import app.chat.send.handler.ContentRiskCheckHandler
import app.chat.send.handler.MediaUploadHandler
import app.chat.send.handler.MessageSentHandler
import app.chat.send.handler.SendResultHandler
import app.im.ChatInfoApi
import app.im.conversation.ConversationLastMessageMapper
import app.im.log.ChatToken
import lib.core.base.runtime.log.LogEvent
import app.im.send.SendMessageResponseListeners
import app.im.session.ImSessionBase
import app.core.im.client.session.nim.ImSessionImpl
import e.i0.app.init.ActivityHolder
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.moment.photo.CollectionUtils
import app.router.LinkRouter.Navigator
import chat.notice.ChatRoomInfo
import chat.paging.MessageListCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.obvovik.im.client.proxy.nim.CustomAttachment
import com.obvovik.lanling.event.chat.NimNotificationEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.BiConsumer
import lib.base.core.runtime.function.EventCallback
import lib.base.core.runtime.function.Interceptor

/**
 * All hooks are assigned before any observer is registered, so a NIM event that arrives right
 * after registration already finds them in place.
 */
fun registerNimObservers() {
    val dataProvider = ChatMessageHandler.instance
    MessagePayload.Visibility.checker = ::checkVisibleCondition
    MessagePayload.Action.handler = ::onUserAction
    MessageListCache.instance.dataSource = dataProvider

    ConversationManager.lastMessageMapper = ConversationLastMessageMapper()
    ConversationManager.instance.stateListener = ChatStateListener()
    ImSessionBase.sendInterceptor = Interceptor(::handleIncomingMessage)
    ImSessionBase.receiveInterceptor = Interceptor(::filterMessage)
    ImSessionBase.navigationHandler = EventCallback(::sendChatEvent)
    SendMessageResponseListeners.messageFetcher = AdminBanHandler()
    SendMessageResponseListeners.mediaMessageFetcher = MediaUploadHandler()
    SendMessageResponseListeners.textMessageFetcher = ContentRiskCheckHandler()
    SendMessageResponseListeners.messageSentHandler = MessageSentHandler()
    SendMessageResponseListeners.sendResultCallback = SendResultHandler()
    // Adapts onReceipt to the BiConsumer shape; it is only handed to onMessageReceipts further
    // down.
    val receiptCallback = BiConsumer<String, Long> { chatId, timestamp -> onReceipt(chatId, timestamp) }

    // nim的接入代码就在这里
    val chatInfoApi = ChatInfoApi.instance
    // This must be set before the revoke and broadcast callbacks below, because
    // chatInfoApi.dataProvider::removeMessage captures whichever provider is set when that line
    // runs.
    chatInfoApi.dataProvider = dataProvider
    // The session is cast to the NIM implementation. If ChatInfoApi holds any other session type,
    // this throws ClassCastException and none of the observers below get registered.
    val nimSession = chatInfoApi.session as ImSessionImpl
    NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachment.CustomAttachParser())
    val messageStatusObserver = Observer<IMMessage> { nimSession.onMessageStatusChanged(it) }
    val chatRoomMessageStatusObserver = Observer<ChatRoomMessage> { nimSession.onChatRoomMessageStatusChanged(it) }
    // Passing true registers the observer. The P2P and chat-room status observers both forward to
    // the same session object.
    NIMClient.getService(MsgServiceObserve::class.java).observeMsgStatus(messageStatusObserver, true)
    NIMClient.getService(ChatRoomServiceObserver::class.java).observeMsgStatus(chatRoomMessageStatusObserver, true)
    val loginSyncLog = LogEvent("login-sync-status")
    // Every login sync status update reuses the single LogEvent created above.
    val loginSyncObserver = Observer<LoginSyncStatus> { nimSession.onLoginSyncStatus(loginSyncLog, it) }
    NIMClient.getService(AuthServiceObserver::class.java).observeLoginSyncDataStatus(loginSyncObserver, true)

    // 注册P2P消息到达监听
    val receivedCallback = EventCallback<List<ChatMessage>> { chatInfoApi.onMessagesReceived(it) }
    val receiveSession = chatInfoApi.session as ImSessionBase<*, *, *>
    val receivedFilter = EventCallback<List<IMMessage>> { receiveSession.dispatchReceivedMessages(receivedCallback, it) }
    val receiveObserver = Observer<List<IMMessage>> { ImSessionImpl.notifyReceivedMessages(receivedFilter, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(receiveObserver, true)

    // 注册聊天室消息到达监听
    val chatRoomCallback = EventCallback<List<ChatMessage>> { chatInfoApi.onMessagesReceived(it) }
    val chatRoomSession = chatInfoApi.session as ImSessionBase<*, *, *>
    val chatRoomFilter = EventCallback<List<ChatRoomMessage>> { chatRoomSession.dispatchReceivedMessages(chatRoomCallback, it) }
    val chatRoomObserver = Observer<List<ChatRoomMessage>> { ImSessionImpl.notifyChatRoomMessages(chatRoomFilter, it) }
    NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(chatRoomObserver, true)

    // A custom notification goes through dispatchNotificationEvent and reaches
    // onCustomNotifications as a list of ChatMessage.
    val notificationCallback = EventCallback<List<ChatMessage>> { chatInfoApi.onCustomNotifications(it) }
    val notificationSession = chatInfoApi.session as ImSessionBase<*, *, *>
    val notificationHandler = EventCallback<CustomNotification> {
        notificationSession.dispatchNotificationEvent(notificationCallback, it)
    }
    val notificationObserver = Observer<CustomNotification> { ImSessionImpl.notifyCustomNotification(notificationHandler, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(notificationObserver, true)

    val revokeCallback = EventCallback<ChatMessage>(chatInfoApi.dataProvider::removeMessage)
    val revokeSession = chatInfoApi.session as ImSessionBase<*, *, *>
    // Only the revoked message is passed on, not the whole notification. markConversationRead
    // receives revokeCallback, which removes a ChatMessage from the data provider.
    val revokeHandler = EventCallback<RevokeMsgNotification> { revokeSession.markConversationRead(revokeCallback, it.message) }
    val revokeObserver = Observer<RevokeMsgNotification> { ImSessionImpl.notifyRevokedMessage(revokeHandler, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeRevokeMessage(revokeObserver, true)

    // The event-subscription observer is a ready-made field on the session and is not built here.
    NIMClient.getService(EventSubscribeServiceObserver::class.java)
        .observeEventChanged((chatInfoApi.session as ImSessionImpl).eventObserver, true)

    // Broadcast messages reach the data provider's handleServerPush as a String.
    val broadcastCallback = EventCallback<String>(chatInfoApi.dataProvider::handleServerPush)
    val broadcastObserver = Observer<BroadcastMessage> { ImSessionImpl.notifyBroadcastMessage(broadcastCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeBroadcastMessage(broadcastObserver, true)

    // 注册消息read receipt监听
    val receiptsCallback = EventCallback<List<MessageReceipt>> { chatInfoApi.onMessageReceipts(receiptCallback, it) }
    val receiptObserver = Observer<List<MessageReceipt>> { ImSessionImpl.notifyMessageReceipts(receiptsCallback, it) }
    NIMClient.getService(MsgServiceObserve::class.java).observeMessageReceipt(receiptObserver, true)

    val loginStatusCallback = EventCallback<String> { chatInfoApi.onLoginStatusChanged(it) }
    val onlineSession = chatInfoApi.session as ImSessionImpl
    // Online status changes reach onLoginStatusChanged as a String.
    val onlineStatusObserver = Observer<StatusCode> { onlineSession.onOnlineStatusChanged(loginStatusCallback, it) }
    NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(onlineStatusObserver, true)
}

// Messages of an open chat sent up to the receipt time get status 2
fun onReceipt(chatId: String, timestamp: Long) {
    val cache = MessageListCache.instance
    // For a chat that is not open, nothing happens: no lock is taken and no update is posted.
    if (ConversationManager.isChatOpen(chatId)) {
        // lock() stays outside the try, so the finally block only unlocks a lock that was actually
        // acquired.
        cache.writeLock.lock()
        try {
            for (item in CollectionUtils.getOrPut(cache.messageLists, chatId, ArrayList())) {
                // With a timestamp of 1000 and messages at 900, 1000 and 1100, the first two get
                // status 2 and the last keeps its status.
                if (item.message.time <= timestamp) {
                    item.message.status = 2
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cache.writeLock.unlock()
        }
        // This runs after the lock is released, and it also runs after a swallowed exception.
        cache.postListUpdate(chatId, false, false, -1)
    }
}

/**
 * Payload types 0 and 2 trigger side effects and return null; every other type returns the same
 * message. Type 0 posts a NimNotificationEvent with a ChatToken built from vendorCid. Type 2 syncs
 * ChatRoomInfo from a copy of the attributes and refreshes that conversation.
 */
fun handleIncomingMessage(message: ChatMessage): ChatMessage? {
    val payload = message.payload
    when (payload.type) {
        0 -> {
            val chatToken: ChatToken = ChatToken.forChatId(message.vendorCid)
            NimNotificationEvent(chatToken, message).post()
            return null
        }
        2 -> {
            ChatRoomInfo.sync(payload.attrsCopy)
            ConversationManager.instance.refreshConversation(message.conversation.chatId)
            return null
        }
    }
    return message
}

/**
 * Returns null for the same two types as handleIncomingMessage, but with no side effects; a type 1
 * message, for example, comes back as is.
 */
fun filterMessage(message: ChatMessage): ChatMessage? = when (message.payload.type) {
    0, 2 -> null
    else -> message
}

fun sendChatEvent(enterNavigation: String) {
    // With no current activity, the navigation string is dropped silently.
    val curActivity = ActivityHolder.getInstance().activity ?: return
    Navigator.instance.setRawNavigation(curActivity, enterNavigation)
}

/**
 * Returns only true or false, never null. The result is false when allShow is missing, when
 * allShow is true, or when the user config is null.
 */
fun checkVisibleCondition(payload: MessagePayload): Boolean? {
    // 字段存在，且allShow！=true
    var allShow: Boolean = payload.attrsCopy.optBoolean("allShow");
    val hasAllShow: Boolean = payload.attrsCopy.has("allShow")
    val userConfig = UserExtra.getInstance().config
    if (hasAllShow && !allShow && userConfig != null) {
        val visibleCondition: JsonData = payload.attrsCopy.optJson("visibleCondition")
        val iterator: Iterator<String> = visibleCondition.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // The value is compared with the config entry through equals, so an Int 1 and a Long 1
            // count as different.
            val optValue: Any = visibleCondition.optMapOrNew().opt(key)
            val config = userConfig[key]
            // The first mismatching key decides: with visibleCondition {"vip":1}, a config vip of
            // 1 yields false, and any other value yields true.
            if (optValue != config) return true
        }
    }
    return false
}

// No action needs handling here
fun onUserAction(action: MessagePayload.Action) {
}
