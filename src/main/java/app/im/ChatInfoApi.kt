package app.im

import app.core.im.client.session.nim.ImSessionImpl
import app.input.state.ChatMessage
import app.util.CommonUtils
import im.chat.message.ConversationManager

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

    @JvmField
    val instance: ChatInfoApi = this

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

    /** Messages that arrived, already converted; null entries were dropped on the way. */
    fun onMessagesReceived(messages: List<ChatMessage?>) {
        messages.forEach { it?.let(receiver::onMessage) }
    }
}
