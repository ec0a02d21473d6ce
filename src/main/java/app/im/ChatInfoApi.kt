package app.im

import app.core.im.client.session.nim.ImSessionImpl
import app.input.state.ChatMessage
import app.input.state.relation.RoomInfo2
import app.util.CommonUtils
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.obvovik.im.log.IMLogClient
import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache
import io.reactivex.functions.BiConsumer
import lib.core.base.runtime.log.LogEvent

/**
 * The IM vendor facade: the vendor, its session, and where received messages go.
 */
object ChatInfoApi {
    object Vendor {
        fun vendorType(): String = "nim"
    }

    /** Stores a received message and takes it into its conversation, raising the unread count. */
    object Receiver {
        fun onMessage(message: ChatMessage) {
            CommonUtils.queryDbSafe { it.messageDao().insert(message.toEntity()) }
            ConversationManager.resetChat(message.chatToken.chatId)
            ConversationManager.scheduleUnreadRefresh(message.chatToken.chatId)
        }
    }

    /** What the IM layer hands to the app's message manager. */
    interface MessageDataProvider {
        /** A message that arrived and is stored. */
        fun handleDelete(message: ChatMessage)

        /** A message the other side took back. */
        fun removeMessage(message: ChatMessage)

        /** A broadcast from the server. */
        fun handleServerPush(json: String)
    }

    @JvmField
    val instance: ChatInfoApi = this

    val INSTANCE: ChatInfoApi get() = this

    @JvmField
    val sessionHolder: ChatInfoApi = this

    @JvmField
    val vendor = Vendor

    @JvmField
    val receiver = Receiver

    @JvmField
    var session: Any = ImSessionImpl(Vendor.vendorType())

    val imSession: Any
        get() = session

    /** The app's message manager, set by registerNimObservers: it takes each stored message on. */
    lateinit var dataProvider: MessageDataProvider

    /** Messages that arrived, already converted; null entries were dropped on the way. */
    fun onMessagesReceived(messages: List<ChatMessage?>) {
        messages.forEach {
            it?.let(receiver::onMessage)
            if (it != null && ::dataProvider.isInitialized) dataProvider.handleDelete(it)
        }
    }

    /** Notification messages, already stored in their chats by the session. */
    fun onCustomNotifications(messages: List<ChatMessage>) {
        messages.forEach { dataProvider.handleDelete(it) }
    }

    /** Each read receipt goes to the callback as the chat id of its session and the read time. */
    fun onMessageReceipts(callback: BiConsumer<String, Long>, receipts: List<MessageReceipt>) {
        receipts.forEach {
            val chatId = SessionMappingCache.getIdByRelation(RoomInfo2.of(it.sessionId, SessionTypeEnum.P2P)) ?: return@forEach
            callback.accept(chatId, it.time)
        }
    }

    fun onLoginStatusChanged(status: String) {
        val event = LogEvent("im-login-status")
        event.put("status", status)
        IMLogClient.getInstance().log(event)
    }
}
