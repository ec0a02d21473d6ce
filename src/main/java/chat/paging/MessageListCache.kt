/*
 * Keeps an in-memory list of message rows per chat and fills it from two sources: paged loads run
 * on a background executor, and recursive chat room history pulls. One ReentrantReadWriteLock
 * guards both the row lists and the per-chat pagers. Every load keeps only messages whose state
 * allows showing them, builds rows with MessageFactory, inserts time rows where gaps exceed two
 * minutes and re-sorts with MessageComparator. After a change, the visible rows are posted as a
 * MessageListUpdateEvent. Paged loads need a pager, which only loadPageAt and loadAroundMessage
 * create. The companion exposes the shared instance and database deletion helpers.
 */
package chat.paging

import android.util.Log
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.obvovik.base.AppDatabase
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.event.chat.MessageListUpdateEvent
import app.util.CommonUtils
import app.user.UserManager
import app.chat.message.item.message.ChatMessageItem
import app.chat.message.item.message.MessageFactory
import app.chat.message.item.message.TimeItem
import chat.message.item.ChatMessageImageItem
import app.chat.message.item2.MediaMessageItem
import app.im.log.ChatToken
import app.core.im.LoginCallback as IMResultCallback
import im.chat.message.ChatMessageManager
import im.chat.message.ConversationManager
import app.core.im.chat.MessageListPager
import im.chat.message.SessionMappingCache
import app.im.ChatInfoApi
import app.core.im.client.session.nim.ImSessionImpl
import app.core.im.client.provider.nim.ChatRoomHistoryCallback
import app.input.state.ChatMessage
import executor.AsyncTaskRunner
import kit.base.core.concurrent.ThreadPoolMonitor
import async.supplyAsync
import callback.ResultCallback
import lib.core.base.runtime.log.LogEvent

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import app.moment.photo.CollectionUtils.getOrPut

/*
 * Manages message pagination and caching for chat conversations.
 */
class MessageListCache {

    // ---- Caches and state ----
    val messageLists = mutableMapOf<String, MutableList<ChatMessageItem>>()
    /**
     * One pager per chatId, created only by loadPageAt or loadAroundMessage; the background tasks
     * return without loading when a chat has no entry here.
     */
    private val pagers = mutableMapOf<String, MessageListPager>()
    /**
     * The write-lock holder may also take the read lock, which postListUpdate, loadPageTask and
     * pullHistory do through getVisibleItems and isItemAbsent; a read-lock holder that then asks
     * for the write lock would block forever.
     */
    private val rwLock = ReentrantReadWriteLock()
    private val readLock = rwLock.readLock()
    /**
     * Public so callers outside this class can lock the same row lists.
     */
    val writeLock = rwLock.writeLock()

    /**
     * Runs loadPageTask and loadAroundMessageTask off the caller's thread; each submit is followed
     * by a ThreadPoolMonitor log of the pool.
     */
    private val executor: ThreadPoolExecutor =
        AsyncTaskRunner.createThreadPool("cp-paging-executor-pool-", 0, 1)

    val messageComparator = MessageComparator()

    /**
     * Read each time a pager is created, so changing it later does not affect pagers that already
     * exist.
     */
    var dataSource: ChatMessageManager? = null

    /**
     * Pulls older chat room history page by page from startTime and appends the shown messages to
     * the chat's rows. It recurses until the list holds at least 100 rows or a page comes back
     * empty. The whole list is then rebuilt with time rows and handed to callback while the write
     * lock is still held. The callback gets the cached list object itself.
     */
    fun pullHistory(
        chatId: String,
        roomId: String,
        startTime: Long,
        pageSize: Int,
        callback: ResultCallback<List<ChatMessageItem>>,
    ) {
        val historyCallback = IMResultCallback<List<ChatMessage>> { success, messages, exception ->
            if (!success) {
                callback.onError(exception)
            } else {
                supplyAsync({
                    // Users are preloaded before taking the lock, so the lock is not held during
                    // that call.
                    UserManager.preloadUsers(CommonUtils.mapToSet(messages) { it.messageId })
                    try {
                        writeLock.lock()
                        val itemList = getOrPut(messageLists, chatId, mutableListOf())
                        // Rows are only appended here, without a duplicate check or time rows; the
                        // final step below adds the time rows and the ordering.
                        itemList.addAll(messages.filter { isMessageVisibleTo(it) }.map { MessageFactory.create(it, false) })
                        itemList
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // On failure this empty list counts as size 0, so the next step keeps
                        // paging as long as the server returned messages.
                        emptyList<ChatMessageItem>()
                    } finally {
                        writeLock.unlock()
                    }
                }, { list ->
                    // Keep pulling older pages until the cache holds 100 items or the history is exhausted
                    if (messages.isNotEmpty() && list.size < 100) {
                        // With pages of 30 shown messages, the list grows 30, 60, 90, 120, so the
                        // pull stops after the fourth page. Hidden messages do not count towards
                        // the total.
                        pullHistory(chatId, roomId, messages.last().time, pageSize, callback)
                    } else {
                        try {
                            writeLock.lock()
                            // Rebuilding drops rows whose message is invisible. mergeTimeItems
                            // then inserts time rows and the sort restores time order; rows of the
                            // chat's list left from earlier pulls are included.
                            val visibleItems: List<ChatMessageItem> = getVisibleItems(chatId)
                            clearItems(chatId)
                            val itemList = getItems(chatId)
                            itemList.addAll(mergeTimeItems(visibleItems))
                            Collections.sort(itemList, messageComparator)
                            callback.onSuccess(itemList)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        } finally {
                            writeLock.unlock()
                        }
                    }
                })
            }
        }
        // The provider hands the result of the chat room request on to historyCallback
        val provider = ChatInfoApi.session as ImSessionImpl
        val dispatchCallback = IMResultCallback<List<ChatMessage>> { success, messages, exception ->
            provider.completeBatch(historyCallback, success, messages, exception)
        }
        // Asks the chat room service for pageSize older messages from startTime. The result
        // reaches historyCallback through ChatRoomHistoryCallback, dispatchCallback and
        // provider.completeBatch.
        NIMClient.getService(ChatRoomService::class.java)
            .pullMessageHistoryEx(
                roomId,
                startTime,
                pageSize,
                QueryDirectionEnum.QUERY_OLD,
            )
            .setCallback(
                ChatRoomHistoryCallback(
                    provider,
                    dispatchCallback,
                )
            )
    }

    /**
     * Takes no lock itself; the callers that change the returned list hold writeLock. It also
     * leaves an empty list entry for an unknown chat.
     */
    fun getItems(chatId: String): MutableList<ChatMessageItem> {
        return getOrPut(messageLists, chatId, mutableListOf())
    }

    // ---- Public APIs ----
    fun loadLatest(chatId: String) {
        // Loads 20 more messages with cursor false, which later posts reset false. It does nothing
        // for a chat without a pager and keeps the rows already cached.
        executor.execute { loadPageTask(chatId, false, 20) }
        ThreadPoolMonitor.log(executor, "cp-paging-executor-pool-")
    }

    /**
     * Gets or creates the chat's pager under the write lock, then clears the rows on the caller's
     * thread before queuing the load. The load's rows therefore replace the old ones, and its
     * update is posted with reset true.
     */
    fun loadPageAt(chatId: String, pageSize: Int) {
        rwLock.write { pagers[chatId] = getOrPut(pagers, chatId, MessageListPager(dataSource)) }
        clearItems(chatId)
        executor.execute { loadPageTask(chatId, true, pageSize) }
        ThreadPoolMonitor.log(executor, "cp-paging-executor-pool-")
    }

    fun resetChat(chatId: String, notifyUpdate: Boolean) {
        // Closed chats keep their items and pager as they are, and so does a chat without a pager
        // (a chat room: pullHistory and onNewMessage fill its list, nothing would load it again).
        if (!ConversationManager.isChatOpen(chatId) || chatId !in pagers) {
            return
        }
        clearItems(chatId)
        // Resets the pager, so the next loadPage starts over, and clears the rows just before it;
        // when notifyUpdate is set, an empty list is posted.
        pagers[chatId]?.reset()
        if (notifyUpdate) {
            postListUpdate(chatId, reset = false, jumpToBottom = false, pageSize = -1)
        }
    }

    /** The chat room screen's name for resetChat(chatId, notifyUpdate); a chat room has no pager, so its items are dropped here. */
    fun clearMessages(chatId: String, notifyUpdate: Boolean) {
        // Clearing first matters because resetChat returns early for a chat without a pager, which
        // would otherwise keep its rows.
        clearItems(chatId)
        resetChat(chatId, notifyUpdate)
    }

    /** Drops the chat's cached items and loads its newest pageSize messages again. */
    fun resetChat(chatId: String, pageSize: Int) {
        resetChat(chatId, false)
        loadPageAt(chatId, pageSize)
    }

    /**
     * Searches the full cached list, time rows and hidden rows included, so the index refers to
     * messageLists and not to the posted visible list.
     */
    fun findItemPosition(message: ChatMessage): ItemPosition? {
        readLock.lock()
        try {
            val list = messageLists[message.chatToken.chatId] ?: return null
            for (i in 0..list.size - 1) {
                val item = list[i]
                // Time rows carry the message they precede, so they are skipped to return the
                // message's own row.
                if (item !is TimeItem && item.message == message) {
                    return ItemPosition(i, item)
                }
            }
            return null
        } finally {
            readLock.unlock()
        }
    }


    // ---------------------------------------------------------------------------
    // message update / changes
    // ---------------------------------------------------------------------------

    fun updateMessage(message: ChatMessage) {
        // Closed chats are left untouched and no update is posted for them.
        if (!isChatOpen(message.chatToken)) {
            return
        }
        writeLock.lock()
        try {
            val items = getItems(message.chatToken.chatId)
            for (i in 0..items.size - 1) {
                val item = items[i]
                // Only the first row whose message equals the given one is replaced, by a freshly
                // built non-live-room row. The list is re-sorted because the new row's time or id
                // may differ.
                if (item !is TimeItem && item.message == message) {
                    items[i] = MessageFactory.create(message, false)
                    Collections.sort(items, messageComparator)
                    break
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            writeLock.unlock()
        }
        // Posted even when no row matched, and also after a failure inside the lock.
        postListUpdate(message.chatToken.chatId, reset = false, jumpToBottom = false, pageSize = -1)
    }

    /**
     * Collects mediaUrl of media rows and localPath of image rows, in list order, from visible
     * rows only; other row types add nothing. A null chatId is looked up under the empty key.
     */
    fun getItemMessageIds(chatId: String?): ArrayList<String> {
        val ids = ArrayList<String>()
        val items: List<ChatMessageItem> = getVisibleItems(chatId ?: "")
        for (item in items) {
            if (item is MediaMessageItem) {
                ids.add(item.mediaUrl)
            } else if (item is ChatMessageImageItem) {
                ids.add(item.localPath)
            }
        }
        return ids
    }

    // ---------------------------------------------------------------------------
    // visibility / mapping / helpers
    // ---------------------------------------------------------------------------

    private fun getVisibleItems(chatId: String): List<ChatMessageItem> {
        readLock.lock()
        var result: List<ChatMessageItem>
        try {
            result = CommonUtils.filterList(messageLists[chatId]) { !it.message.invisible }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure while filtering yields an empty list instead of throwing.
            result = ArrayList()
        } finally {
            readLock.unlock()
        }
        return result
    }

    /**
     * reset, jumpToBottom and pageSize are only forwarded into the event; every caller in this
     * class passes -1 for pageSize.
     */
    fun postListUpdate(chatId: String, reset: Boolean, jumpToBottom: Boolean, pageSize: Int) {
        // The list is read and posted under the write lock, so lists posted from two threads arrive in the order
        // they were read and the last one shown is the newest.
        rwLock.write {
            val messages = getVisibleItems(chatId)
            // Tagged with the chat's token: its conversation's, else the open chat's (a chat room has no
            // conversation); nothing is posted for a chat neither stored nor open.
            val chatToken = ConversationManager.getConversation(chatId)?.chatToken
                ?: ChatToken.forChatId(chatId).takeIf { isChatOpen(it) } ?: return
            MessageListUpdateEvent(chatToken, messages, reset, jumpToBottom, pageSize).post()
        }
    }

    /**
     * Membership uses the list's contains, so it depends on how row equality is defined; a chat
     * with no list counts as absent.
     */
    private fun isItemAbsent(item: ChatMessageItem): Boolean {
        readLock.lock()
        try {
            val items = messageLists[item.message.chatToken.chatId] ?: return true
            return !items.contains(item)
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Messages whose state value is 2 are kept out of every list built here; any other value is
     * shown.
     */
    private fun isMessageVisibleTo(message: ChatMessage): Boolean {
        return message.state.value != 2
    }

    /**
     * Adds one live message to an open chat's rows, with a time row ahead of it when needed, and
     * posts the list with reset true. Each early return, a failure and an already-present row are
     * logged to the "im-stream" channel under their own op names.
     */
    fun onNewMessage(message: ChatMessage, isReceive: Boolean) {
        val chatToken = message.chatToken
        if (!isChatOpen(chatToken)) {
            val event = LogEvent("im-stream")
            event.add("op", "onNewMessageLoad.isNotOpen")
            event.add("message", message)
            event.add("chatToken", message.chatToken)
            event.add("isReceive", isReceive)
            IMLogClient.getInstance().log(event)
            return
        }
        if (!isMessageVisibleTo(message)) {
            val event = LogEvent("im-stream")
            event.add("op", "onNewMessageLoad.canNotShow")
            event.add("message", message)
            IMLogClient.getInstance().log(event)
            return
        }
        val chat = SessionMappingCache.getRelation(message.chatToken.chatId)
        // Rows are built in live-room form only when the chat's session relation has type
        // "LIVEROOM".
        val item = MessageFactory.create(message, chat != null && chat.type == "LIVEROOM")
        // Absence is checked under the read lock, which is released before the write lock is
        // taken.
        if (isItemAbsent(item)) {
            writeLock.lock()
            try {
                val items = getOrPut(messageLists, message.chatToken.chatId, mutableListOf())
                // The gap is measured against the last row before sorting. Example: last row at
                // 10:00:00, new message at 10:02:30, gap 150000 ms > 120000 ms, so a time row is
                // added. Messages with time 0 or less never get one.
                if (needsTimeItem(item, CommonUtils.getLastItem(items)) && message.time > 0L) {
                    items.add(TimeItem(message))
                }
                items.add(item)
                // Sorting puts the new row, and its time row right before it, at its time position
                // even if it arrived out of order.
                Collections.sort(items, messageComparator)
            } catch (e: Throwable) {
                val event = LogEvent("im-stream")
                event.add("op", "onNewMessageLoad.throw")
                event.add("message", message)
                event.add("t", Log.getStackTraceString(e))
                IMLogClient.getInstance().log(event)
                e.printStackTrace()
            } finally {
                writeLock.unlock()
            }
            postListUpdate(message.chatToken.chatId, reset = true, jumpToBottom = false, pageSize = -1)
        } else {
            val event = LogEvent("im-stream")
            event.add("op", "onNewMessageLoad.isNotContains")
            event.add("message", message)
            IMLogClient.getInstance().log(event)
        }
    }

    fun loadAroundMessage(chatId: String, messageId: String) {
        rwLock.write { pagers[chatId] = getOrPut(pagers, chatId, MessageListPager(dataSource)) }
        clearItems(chatId)
        executor.execute { loadAroundMessageTask(chatId, messageId) }
        ThreadPoolMonitor.log(executor, "cp-paging-executor-pool-")
    }

    private fun loadAroundMessageTask(
        chatId: String,
        messageId: String,
    ) {
        val pager = rwLock.read { pagers[chatId] } ?: return
        val result = pager.loadAround(chatId, messageId) ?: return
        val messages = result.messages
        val total = result.total
        UserManager.preloadUsers(CommonUtils.mapToSet(messages) { it.messageId })
        writeLock.lock()
        try {
            val filtered = CommonUtils.filterList(messages) { message -> isMessageVisibleTo(message) }
            // Builds rows from the shown messages and drops those already cached. isItemAbsent
            // takes the read lock inside this write lock.
            val items = CommonUtils.mapFilter(filtered, MessageFactory::create) { item -> isItemAbsent(item) }
            val itemList = getItems(chatId)
            val merged = mergeTimeItems(items)
            itemList.addAll(merged)
            Collections.sort(itemList, messageComparator)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            writeLock.unlock()
        }
        // The list is read after the write lock is released.
        val visibleItems = getVisibleItems(chatId)
        val conversation = ConversationManager.getConversation(chatId)
        // Only chats with a stored conversation get this event (reset and jumpToBottom set, with
        // total and the target messageId); a chat room without one gets nothing.
        if (conversation != null) {
            MessageListUpdateEvent(
                conversation.chatToken,
                visibleItems,
                true,
                true,
                total,
                messageId,
            ).post()
        }
    }

    /**
     * Called with cursor true from loadPageAt and false from loadLatest; the same flag becomes the
     * event's reset value.
     */
    private fun loadPageTask(
        chatId: String,
        cursor: Boolean,
        pageSize: Int,
    ) {
        val pager = rwLock.read { pagers[chatId] } ?: return
        // A null page ends the task without posting an update.
        val messages = pager.loadPage(chatId, cursor, pageSize) ?: return
        UserManager.preloadUsers(CommonUtils.mapToSet(messages) { it.messageId })
        writeLock.lock()
        try {
            val filtered = CommonUtils.filterList(messages) { message -> isMessageVisibleTo(message) }
            val items = CommonUtils.mapFilter(filtered, MessageFactory::create) { item -> isItemAbsent(item) }
            val itemList = getItems(chatId)
            val merged = mergeTimeItems(items)
            itemList.addAll(merged)
            Collections.sort(itemList, messageComparator)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            writeLock.unlock()
        }
        postListUpdate(chatId, cursor, jumpToBottom = false, pageSize = -1)
    }

    /**
     * Empties the list but keeps its map entry, so list objects handed out earlier stay in use.
     */
    private fun clearItems(chatId: String) {
        writeLock.lock()
        try {
            messageLists[chatId]?.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            writeLock.unlock()
        }
    }

    /** Drops every chat's cached messages and pagers (after logout). */
    fun reset() {
        writeLock.lock()
        try {
            messageLists.clear()
            pagers.clear()
        } finally {
            writeLock.unlock()
        }
    }

    fun isChatOpen(chatToken: ChatToken): Boolean {
        return ConversationManager.isOpenChat(chatToken)
    }

    /**
     * index points into the full cached list, time rows included.
     */
    class ItemPosition(val index: Int, val item: ChatMessageItem)

    /**
     * Orders items by message time, then by message id; a time item goes before
     * the message item it was created for.
     */
    class MessageComparator : Comparator<ChatMessageItem> {
        /**
         * Sorts by time, then by id. When both match, a time row goes before a message row.
         * Example: TimeItem(m) against the row for m compares equal on time and id, returns -1, so
         * the time row sorts first. Two rows of the same kind return 0.
         */
        override fun compare(o1: ChatMessageItem, o2: ChatMessageItem): Int {
            var compare = o1.message.time.compareTo(o2.message.time)
            if (compare == 0) {
                compare = o1.message.id.compareTo(o2.message.id)
                if (compare == 0) {
                    val isSecondTimeItem = o2 is TimeItem
                    compare = if (isSecondTimeItem && o1 !is TimeItem) {
                        1
                    } else if (o1 is TimeItem && !isSecondTimeItem) {
                        -1
                    } else {
                        0
                    }
                }
            }
            return compare
        }
    }

    companion object {

        /**
         * instance and INSTANCE are the same object; getInstance also returns it.
         */
        @JvmField
        val instance = MessageListCache()

        /** The list row for one message of a chat (what the paging loads produce). */
        @JvmStatic
        fun buildItem(factory: MessageFactory, message: ChatMessage): ChatMessageItem = factory.create(message, false)

        /** The list row for a message reached through search; built like any other row. */
        @JvmStatic
        fun buildItemForSearch(factory: MessageFactory, message: ChatMessage): ChatMessageItem = buildItem(factory, message)

        @JvmField
        val INSTANCE = instance

        @JvmStatic
        fun getInstance() = instance

        // A time item is needed when the gap to the previous item exceeds two minutes
        fun needsTimeItem(current: ChatMessageItem?, previous: ChatMessageItem?): Boolean {
            if (previous == null) {
                return true
            }
            if (current == null) {
                return false
            }
            return !(current is TimeItem || previous is TimeItem || current.message.time - previous.message.time <= 2 * 60 * 1000L)
        }

        /**
         * Walks the input from its last element to its first and emits rows in that order, so the
         * result is reversed and callers sort afterwards. Gaps are measured as current minus the
         * element visited before it. Example: input [c 10:05, b 10:01, a 10:00] gives [T(a), a, b,
         * T(c), c], because b is 60 s after a and c is 240 s after b.
         */
        private fun mergeTimeItems(items: List<ChatMessageItem>): List<ChatMessageItem> {
            val result = mutableListOf<ChatMessageItem>()
            var previous: ChatMessageItem? = null
            for (i in items.size - 1 downTo 0) {
                val current = items[i]
                if (needsTimeItem(current, previous)) {
                    val timeMessage = current.message
                    // A message with time 0 or less gets no time row even when the gap calls for
                    // one.
                    if (timeMessage.time > 0L) {
                        result.add(TimeItem(timeMessage))
                    }
                }
                result.add(current)
                previous = current
            }
            return result
        }

        /**
         * 删除消息
         *
         * @param message 消息对象
         */
        /** Shows the changed message in its open chat (see the instance's updateMessage). */
        fun updateMessage(message: ChatMessage) = instance.updateMessage(message)

        /**
         * Runs the delete inside CommonUtils.queryDbSafe with the database it provides; rows
         * cached in messageLists are not changed.
         */
        @JvmStatic
        fun deleteMessage(message: ChatMessage) {
            CommonUtils.queryDbSafe { database -> deleteMessageIn(message, database) }
        }

        /**
         * 删除消息
         *
         * @param message 消息对象
         */
        @JvmStatic
        fun deleteMessageIn(message: ChatMessage, db: AppDatabase) {
            val store = db.messageDao()
            val entity = message.toEntity()
            // Writes only the stored row over (see DiceRecordDaoImpl.delete); items cached in
            // messageLists stay as they are.
            store.delete(entity)
        }

        /**
         * Removes every stored message of the chat from the database only; the chat's cached rows
         * and pager stay as they are.
         */
        @JvmStatic
        fun deleteChatMessages(chatId: String) {
            CommonUtils.queryDbSafe { database -> deleteChatMessagesIn(chatId, database) }
        }

        @JvmStatic
        fun deleteChatMessagesIn(chatId: String, db: AppDatabase) {
            val store = db.messageDao()
            store.deleteByChatId(chatId)
        }
    }
}
