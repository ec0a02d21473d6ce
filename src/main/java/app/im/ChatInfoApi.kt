package app.im

import app.core.im.client.session.nim.ImSessionImpl
import app.input.state.ChatMessage
import app.input.state.relation.VendorSessionKey
import app.user.UserSession
import app.util.CommonUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.obvovik.im.datamodel.exception.IMException
import com.obvovik.im.log.IMLogClient
import im.chat.history.model.ChatHistoryResult
import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache
import io.reactivex.ObservableEmitter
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
            val chatId = SessionMappingCache.getIdByRelation(VendorSessionKey.of(it.sessionId, SessionTypeEnum.P2P)) ?: return@forEach
            callback.accept(chatId, it.time)
        }
    }

    /**
     * Pulls one page of the chat's server history after [start] up to [end] and stores it. A full page
     * goes to the emitter (the next starts after its last message); a shorter one, or a chat with no
     * IM session, completes it.
     */
    fun loadChatInfo(chatId: String, start: Long, end: Long, emitter: ObservableEmitter<ChatHistoryResult>) {
        val session = session as ImSessionImpl
        val room = session.converter.getRoomInfo(chatId) ?: return emitter.onComplete()
        NIMClient.getService(MsgService::class.java)
            .pullMessageHistoryEx(room.vendorCid, room.sessionType, start, end, HISTORY_PAGE_SIZE)
            .setCallback(object : RequestCallback<List<IMMessage>> {
                override fun onSuccess(param: List<IMMessage>) {
                    session.completeBatch({ _, messages, _ ->
                        val stored = messages.filterNotNull()
                        session.saveMessages(UserSession.INSTANCE.uid, stored)
                        if (param.size < HISTORY_PAGE_SIZE) emitter.onComplete()
                        else emitter.onNext(ChatHistoryResult(stored, param.last().time))
                    }, true, param, null)
                }

                override fun onFailed(code: Int) = emitter.onError(IMException(code, "pull message history failed"))

                override fun onException(exception: Throwable) = emitter.onError(exception)
            })
    }

    fun fetchChatMessages(chatId: String, start: Long, end: Long, emitter: ObservableEmitter<ChatHistoryResult>) =
        loadChatInfo(chatId, start, end, emitter)

    private const val HISTORY_PAGE_SIZE = 100

    fun onLoginStatusChanged(status: String) {
        val event = LogEvent("im-login-status")
        event.put("status", status)
        IMLogClient.getInstance().log(event)
    }
}
