package im.chat.message

import androidx.room.SharedSQLiteStatement
import app.base.entity.Conversation
import app.base.entity.MessageEntity
import app.im.log.ChatToken
import app.input.state.ChatMessage
import app.input.state.relation.VendorSessionKey
import app.input.state.TextState
import app.user.UserManager
import app.user.UserSession
import app.util.CommonUtils
import chat.paging.MessageListCache
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.base.AppDatabase
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import com.obvovik.base.model.User
import e.i0.app.conversation.ConversationDaoImpl
import executor.AsyncTaskRunner
import `in`.srain.cube.request.JsonData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The conversations of the current user: a cache over the conversation table, the chats that are
 * open on screen, and the unread counts. Changes are reported to [stateListener].
 */
object ConversationManager {
    @JvmField
    val instance: ConversationManager = this
    val INSTANCE: ConversationManager get() = this

    @JvmStatic
    fun getInstance(): ConversationManager = this

    @JvmField
    val conversations: MutableMap<String, Conversation> = ConcurrentHashMap()

    @JvmField
    val openChats: MutableSet<ChatToken> = CopyOnWriteArraySet()

    @JvmField
    var stateListener: ChatCallback? = null

    /** Builds a conversation row's preview of its last message; registerNimObservers sets it. */
    @JvmField
    var lastMessageMapper: ((ChatMessage) -> TextState)? = null

    /** The preview builder, as the 1:1 conversation rows read it. */
    val wrapperFactory: ((ChatMessage) -> TextState)? get() = lastMessageMapper

    /** The preview builder, as the family conversation rows read it. */
    val chatCache: ((ChatMessage) -> TextState)? get() = lastMessageMapper

    private var activeChat: ChatToken? = null

    private var typing = false

    private fun dao(db: AppDatabase) = db.conversationDao() as ConversationDaoImpl

    private fun execute(db: AppDatabase, statement: SharedSQLiteStatement, vararg args: Any?) {
        val stmt = statement.acquire()
        args.forEachIndexed { i, arg ->
            when (arg) {
                null -> stmt.bindNull(i + 1)
                is String -> stmt.bindString(i + 1, arg)
                is Boolean -> stmt.bindLong(i + 1, if (arg) 1 else 0)
                else -> stmt.bindLong(i + 1, (arg as Number).toLong())
            }
        }
        db.runInTransaction { stmt.executeUpdateDelete() }
        statement.release(stmt)
    }

    // ---- reading ----

    @JvmStatic
    fun getConversation(chatId: String?): Conversation? {
        chatId ?: return null
        conversations[chatId]?.let { return it }
        val c = CommonUtils.queryDbSafe { dao(it).findById(chatId) } ?: return null
        conversations[chatId] = c
        return c
    }

    @JvmStatic
    fun getConversations(): List<Conversation> = ArrayList(conversations.values)

    @JvmStatic
    fun isSingleChat(conversation: Conversation?): Boolean = conversation?.type == "SINGLE"

    @JvmStatic
    fun getContactUsers(): List<User> =
        getConversations().filter { isSingleChat(it) && !it.toUid.isNullOrEmpty() }
            .sortedByDescending { it.lastUpdateTime }
            .map { UserManager.getUser(it.toUid) }

    @JvmStatic
    fun isDuplicateChat(chatId: String?): Boolean = chatId != null && conversations.containsKey(chatId)

    /** Reads every stored conversation into the cache and tells the list to reload. */
    @JvmStatic
    fun reloadConversations() {
        val list = CommonUtils.queryDbSafe { db ->
            val ids = ArrayList<String>()
            db.query("SELECT chatId FROM conversation", null).use { c -> while (c.moveToNext()) ids.add(c.getString(0)) }
            ids.mapNotNull { dao(db).findById(it) }
        } ?: return
        conversations.clear()
        list.forEach { conversations[it.chatId] = it }
        list.forEach { SessionMappingCache.INSTANCE.register(it) }
        stateListener?.onReset()
    }

    @JvmStatic
    fun refreshConversation(chatId: String?) {
        chatId ?: return
        val c = CommonUtils.queryDbSafe { dao(it).findById(chatId) }
        if (c == null) {
            conversations.remove(chatId)
        } else {
            conversations[chatId] = c
            SessionMappingCache.INSTANCE.register(c)
            stateListener?.onConversationChanged(c)
        }
        stateListener?.onReset()
    }

    /** Fetches the chat (and its peer) from the server on this thread and stores it (a chat opened by id that is not stored yet retries after it). */
    @JvmStatic
    fun fetchConversations(chatId: String?) {
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.requestUrl = ApiUrls.CHAT_INFO_URL
        request.requestData.addQueryData("chatId", chatId)
        val event = request.requestSync() ?: return
        CommonUtils.syncConversations(listOf(event.jsonData))
        // the chat screen then takes the peer of a 1:1 chat from the user cache
        UserManager.instance.loadUser(event.jsonData.optJson("toUser").optString("id"))
    }

    /** Runs a change to a conversation, then reads it back and reports it. */
    @JvmStatic
    fun runThenRefresh(chatId: String?, action: Runnable) {
        action.run()
        refreshConversation(chatId)
    }

    // ---- writing ----

    @JvmStatic
    fun updateFlag(chatId: String?, flagged: Boolean) {
        CommonUtils.queryDbSafe { dao(it).updateStatus(chatId, Conversation.FLAG_FLAGGED, if (flagged) Conversation.FLAG_FLAGGED else 0) }
    }

    @JvmStatic
    fun updateNotify(chatId: String?, noDisturb: Boolean) {
        CommonUtils.queryDbSafe { dao(it).updateStatus(chatId, Conversation.FLAG_NO_DISTURB, if (noDisturb) Conversation.FLAG_NO_DISTURB else 0) }
    }

    @JvmStatic
    fun updateExtJson(chatId: String?, ext: JsonData) {
        CommonUtils.queryDbSafe { execute(it, dao(it).__preparedStmtOfUpdateExt, ext.toString(), chatId) }
    }

    @JvmStatic
    fun updateExtra(chatId: String?, ext: JsonData) = updateExtJson(chatId, ext)

    /** Points the conversation at its newest visible message. */
    @JvmStatic
    fun loadLastMessage(chatId: String?, uid: String?, database: AppDatabase) {
        val last: MessageEntity? = database.messageDao().queryByChatId(chatId, 1).firstOrNull()
        dao(database).updateLastMessage(chatId, last?.id, last?.displayTime ?: 0)
    }

    @JvmStatic
    fun updateLastMessage(chatId: String?, notify: Boolean, open: Boolean) {
        CommonUtils.queryDbSafe { loadLastMessage(chatId, UserSession.INSTANCE.uid, it) }
        if (open) scheduleUnreadRefresh(chatId)
        if (notify) chatId?.let { stateListener?.onPayload(it) }
    }

    /** Takes a new message into its conversation: last message, then the open chat's list is loaded again. */
    @JvmStatic
    fun resetChat(chatId: String?) {
        chatId ?: return
        runThenRefresh(chatId) { CommonUtils.queryDbSafe { loadLastMessage(chatId, UserSession.INSTANCE.uid, it) } }
        stateListener?.onPayload(chatId)
        if (isChatOpen(chatId)) MessageListCache.instance.loadLatest(chatId)
    }

    /**
     * Counts the received messages of the chat not read yet; an open chat reads them all first.
     */
    @JvmStatic
    fun scheduleUnreadRefresh(chatId: String?) {
        chatId ?: return
        val open = isChatOpen(chatId)
        runThenRefresh(chatId) {
            CommonUtils.queryDbSafe { db ->
                if (open) {
                    db.openHelper.writableDatabase.execSQL(
                        "UPDATE message SET readReceipt = 1 WHERE chatId = ? AND ioType = ?", arrayOf<Any>(chatId, ChatMessage.IO_IN))
                }
                val count = db.query("SELECT COUNT(*) FROM message WHERE chatId = ? AND ioType = ? AND readReceipt = 0 AND invisible = 0",
                    arrayOf<Any>(chatId, ChatMessage.IO_IN)).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
                execute(db, dao(db).__preparedStmtOfUpdateUnread, count, chatId)
            }
        }
    }

    /**
     * Moves messages kept under the temp chat id into the chats of their NIM sessions and takes them
     * into those conversations; messages of a session without a chat stay where they are.
     */
    @JvmStatic
    fun fetchChatsByVendor(messagesBySession: Map<VendorSessionKey, List<ChatMessage>>): List<ChatMessage> {
        val moved = ArrayList<ChatMessage>()
        for ((relation, messages) in messagesBySession) {
            val chatId = SessionMappingCache.getIdByRelation(relation) ?: continue
            CommonUtils.queryDbSafe { db ->
                messages.forEach {
                    db.openHelper.writableDatabase.execSQL("UPDATE message SET chatId = ? WHERE id = ?", arrayOf<Any?>(chatId, it.id))
                }
            }
            messages.forEach { it.chatToken = ChatToken.forChatId(chatId) }
            moved.addAll(messages)
            resetChat(chatId)
            scheduleUnreadRefresh(chatId)
        }
        return moved
    }

    /** Reads the conversations of the given NIM sessions again, with their unread counts. */
    @JvmStatic
    fun syncVendorChats(sessions: Collection<VendorSessionKey>) {
        sessions.mapNotNull { SessionMappingCache.getIdByRelation(it) }.forEach {
            refreshConversation(it)
            scheduleUnreadRefresh(it)
        }
    }

    @JvmStatic
    fun clearAllUnreadCount() {
        CommonUtils.queryDbSafe { db ->
            db.openHelper.writableDatabase.execSQL("UPDATE message SET readReceipt = 1 WHERE ioType = ?", arrayOf<Any>(ChatMessage.IO_IN))
            execute(db, dao(db).__preparedStmtOfClearUnread)
        }
        reloadConversations()
    }

    @JvmStatic
    fun clearAllUnreadCountAsync() = AsyncTaskRunner.execute { clearAllUnreadCount() }

    @JvmStatic
    fun deleteConversation(chatId: String?) {
        CommonUtils.queryDbSafe { execute(it, dao(it).__preparedStmtOfDeleteById, chatId) }
        chatId?.let {
            conversations.remove(it)
            // a 1:1 chat's next message then finds no chat id, so the chat is fetched and stored again
            SessionMappingCache.getRelation(it)?.takeIf { r -> r.sessionType == SessionTypeEnum.P2P }?.let { r ->
                SessionMappingCache.idToRelation.remove(it)
                SessionMappingCache.relationToId.remove(r)
            }
        }
        stateListener?.onReset()
    }

    @JvmStatic
    fun deleteChat(chatId: String?) {
        CommonUtils.queryDbSafe { it.openHelper.writableDatabase.execSQL("DELETE FROM message WHERE chatId = ?", arrayOf<Any?>(chatId)) }
        deleteConversation(chatId)
    }

    @JvmStatic
    fun deleteChats(list: List<*>) {
        list.forEach { (it as? Conversation)?.let { c -> deleteChat(c.chatId) } }
    }

    // ---- open chats ----

    /** A 1:1 chat opened by the user's uid that is not stored yet is fetched from the server, as one opened by its id. */
    @JvmStatic
    fun openChat(chatToken: ChatToken?) {
        chatToken ?: return
        openChats.add(chatToken)
        chatToken.chatId?.let { scheduleUnreadRefresh(it) }
        if (!chatToken.isGroup && getConversation(chatToken.chatId) == null) AsyncTaskRunner.execute { fetchConversations(chatToken.chatId) }
    }

    @JvmStatic
    fun setActiveChat(chatToken: ChatToken?) {
        activeChat = chatToken
        openChat(chatToken)
    }

    @JvmStatic
    fun removeOpenChat(chatToken: ChatToken?) {
        chatToken ?: return
        openChats.remove(chatToken)
        if (activeChat == chatToken) activeChat = null
        stateListener?.onInactive(chatToken)
    }

    @JvmStatic
    fun removeChat(chatToken: ChatToken?) = removeOpenChat(chatToken)

    @JvmStatic
    fun isOpenChat(chatToken: ChatToken?): Boolean = chatToken != null && openChats.contains(chatToken)

    @JvmStatic
    fun isChatOpen(chatId: String?): Boolean = chatId != null && openChats.any { it.chatId == chatId }

    /** The chat on top, whose new messages are shown at once. */
    @JvmStatic
    fun isVisibleChat(chatToken: ChatToken?): Boolean = chatToken != null && chatToken == activeChat

    @JvmStatic
    fun setTyping(typing: Boolean) {
        this.typing = typing
    }
}
