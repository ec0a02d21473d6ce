/*
 * Reacts to chat messages as they arrive and keeps the open chat's in-memory item lists in step
 * with sends, removals and tip changes. handleDelete does several things in turn: it posts gift or
 * red-packet events, may play a ringtone, may show an in-app banner or a tab hint, and then hands
 * the message to the live-room or list cache. Every list change takes MessageListCache's write
 * lock, edits the chat's item list, and then calls postListUpdate. The companion also holds the
 * Room count and insert helpers, and the single shared instance.
 */
package app.chat.listener2

import android.content.ContentResolver
import android.media.RingtoneManager
import android.net.Uri
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.im.conversation.ConversationLastMessageMapper
import chat.paging.MessageListCache
import chat.messages.MessageNotificationHelp
import app.chat.message.item.message.MessageFactory
import app.chat.message.item.message.TimeItem
import app.chat.message.item2.PictureMessageItem
import e.i0.app.init.ActivityHolder
import e.i0.app.conversation.DiceRecordDaoImpl
import app.base.entity.MessageEntity
import app.storage.MmkvStore
import app.user.UserManager
import app.user.UserSession
import com.obvovik.base.AppDatabase
import com.obvovik.im.event.NimLiveRoomMessageReceiveEvent
import com.obvovik.im.log.IMLogClient
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.ChangeMessageTabEvent
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.event.chat.SingleChatMessageReceiveEvent
import com.obvovik.lanling.event.family.redpacket.ReceiveRedPacketEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.AudioStateManager
import app.util.CommonUtils
import executor.AsyncTaskRunner
import framework.util.StateChecks
import lib.core.base.runtime.log.LogEvent
import app.im.log.ChatToken
import app.im.log.ImLogReporter
import im.chat.message.ChatMessageManager
import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.im.request.MessageRequest
import `in`.srain.cube.request.JsonData
import app.moment.photo.CollectionUtils
import java.io.File
import java.util.ArrayList

/**
 * Its init hooks the pending-message callback to mergePendingMessage, so a confirmed send replaces
 * its pending copy in the open list.
 */
class ChatMessageHandler : ChatMessageManager() {
    init {
        pendingMessageCallback = { pendingMessage, successMessage ->
            mergePendingMessage(pendingMessage, successMessage)
        }
    }

    /**
     * super runs first, and the three blocks after the type switch (ringtone, notification, cache
     * routing) run for every payload type.
     */
    override fun handleDelete(message: ChatMessage) {
        super.handleDelete(message)
        when (message.payload.type) {
            // Types 1003 and 10116 both post ReceiveGiftEvent, but they read the gift JSON from
            // the "gift" and "intimacy_gift" attributes.
            1003, 10116 -> {
                val payload = message.payload
                val type = payload.type
                val data = payload.attrsCopy
                val from = message.fromUid
                when (type) {
                    1003 -> {
                        val giftData = data.optJson("gift")
                        ReceiveGiftEvent(from, giftData, message.chatToken).post()
                    }
                    10116 -> {
                        val giftData = data.optJson("intimacy_gift")
                        ReceiveGiftEvent(from, giftData, message.chatToken).post()
                    }
                }
            }
            // For a red packet, an open chat gets the event right away. Otherwise the
            // conversation's extra JSON is flagged with hasRedPacket, starting from an empty map
            // when extra is blank. Nothing is done when extra is null.
            1010 -> {
                val chatId = message.chatToken.chatId
                val isChatOpen = ConversationManager.isChatOpen(chatId)
                if (isChatOpen) {
                    ReceiveRedPacketEvent(message).post()
                } else ConversationManager.getConversation(chatId)?.let { conversation ->
                    val extra = (conversation.extra ?: return@let)
                    val data = if (extra.isNotEmpty()) {
                        JsonData.create(extra)
                    } else {
                        JsonData.newMap()
                    }
                    data.put("hasRedPacket", true)
                    // The extra is written inside runThenRefresh, so the conversation is refreshed
                    // after the update.
                    ConversationManager.runThenRefresh(chatId) {
                        ConversationManager.updateExtra(chatId, data)
                    }
                }
            }
        }
        // A ringtone plays only when the chat is not open, the current user is not male, and the
        // conversation is not FAMILY or GROUP.
        if (!ConversationManager.isChatOpen(message.chatToken.chatId)) {
            if (!UserSession.currentUser.isMale) {
                val conversationEntity = ConversationManager.getConversation(message.chatToken.chatId)
                if (conversationEntity?.type != "FAMILY" && conversationEntity?.type != "GROUP") {
                    val mmkv = MmkvStore.getUserKv()
                    // only messages at or after the stored timestamp ring
                    val threshold = mmkv?.getLong("key_message_ringtone_timestamp_threshold", Long.MAX_VALUE)
                        ?: Long.MAX_VALUE
                    // The threshold defaults to Long.MAX_VALUE, so nothing rings until
                    // saveRingtoneThreshold has stored a value. With a stored 1000, a message at
                    // time 1000 rings and one at 999 does not.
                    if (message.time >= threshold) {
                        // Builds an android.resource URI from the package name and the raw
                        // resource id of the message sound.
                        val url = Uri.parse("" + ContentResolver.SCHEME_ANDROID_RESOURCE + ":" + "//" + CommonUtils.getAppContext().getPackageName() + File.separator + R.raw.message)
                        val ringtone = RingtoneManager.getRingtone(CommonUtils.getAppContext(), url)
                        ringtone?.play()
                    }
                }
            }
        }

        val helper = MessageNotificationHelp
        val conversation = ConversationManager.getConversation(message.chatToken.chatId)

        // 仅普通单聊继续处理
        if (conversation != null && conversation.type == "SINGLE"
            && !UserSession.isMutedTarget(conversation.uid)
            && !UserSession.isMutedSender(message.fromUid)
        ) {
            // Payload types 0 to 4 and 10117 never produce a banner or tab hint.
            if (message.payload.type !in listOf(0, 1, 2, 3, 4, 10117)) {
                // 亲密度展示条件
                val isOpenIntimacyNotification = if (!AudioStateManager.isBusy()) {
                    UserExtra.getInstance().baseSetting.appInnerNoticeSwitch &&
                        !(helper.getIntimacyTotal(conversation) < 2.0)
                } else false

                when (isOpenIntimacyNotification) {
                    true -> {
                        val chatId = message.chatToken.chatId
                        val name = UserManager.getUser(message.fromUid).name
                        // The last-message formatter is created once on first use and then reused
                        // for banner text.
                        if (MessageNotificationHelp.helper == null) {
                            MessageNotificationHelp.helper = ConversationLastMessageMapper()
                        }
                        val formatter = MessageNotificationHelp.helper!!
                        ShowMessageNotificationEvent(
                            chatId = chatId,
                            name = name,
                            content = formatter.invoke(message).text.toString(),
                            intimacy = helper.getIntimacyTotal(conversation)
                        ).post()
                    }
                    else -> {
                        // The tab hint is posted only when some activity is in front and it is not
                        // ChatActivity.
                        val currentActivity = ActivityHolder.getInstance().getActivity()
                        if (currentActivity != null
                            && currentActivity::class.java != ChatActivity::class.java
                        ) {
                            ChangeMessageTabEvent(UserManager.getUser(message.fromUid).avatar).post()
                        }
                    }
                }
            }
        }

        // Live-room sessions get their own event and skip the list cache. All other messages are
        // added to the cache.
        val session = SessionMappingCache.getRelation(message.chatToken.chatId)
        if (session != null && session.type == "LIVEROOM") {
            NimLiveRoomMessageReceiveEvent(message.chatToken, message).post()
        } else {
            MessageListCache.instance.onNewMessage(message, true)
        }
        // SINGLE sessions also post SingleChatMessageReceiveEvent, after the cache has been
        // updated.
        if (session != null && session.type == "SINGLE") {
            SingleChatMessageReceiveEvent().post()
        }
    }

    /**
     * Drops the message's items from the open chat's list and, where needed, adds a time separator
     * between the neighbours that are left. Closed chats only get super.
     */
    override fun removeMessage(message: ChatMessage) {
        super.removeMessage(message)
        val isChatOpen = MessageListCache.instance.isChatOpen(message.chatToken)
        if (isChatOpen) {
            MessageListCache.instance.writeLock.lock()
            try {
                val list = CollectionUtils.getOrPut(MessageListCache.instance.messageLists, message.chatToken.chatId, ArrayList())
                with(list) {
                    for (index in indices) {
                        if (get(index).message == message) {
                            // If the match is a TimeItem, removing at the same index twice drops
                            // it and the item after it. For example, [T(m), M(m), M(n)] becomes
                            // [M(m), M(n)] and then [M(n)].
                            if (get(index) is TimeItem) removeAt(index)
                            removeAt(index)
                            // After removal, index points to the next item and index - 1 to the
                            // previous one. For [A, B, C, D] with C removed, before is B and after
                            // is D, and a TimeItem for D is added at index 2 if needsTimeItem asks
                            // for one.
                            if (CommonUtils.isValidIndex(this, index) && CommonUtils.isValidIndex(this, index - 1)) {
                                val before = get(index - 1)
                                val after = get(index)
                                if (MessageListCache.needsTimeItem(after, before)) add(
                                    index,
                                    TimeItem(after.message)
                                )
                            }
                            // Only the first match is handled; break stops the loop before it runs
                            // past the shortened list.
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                MessageListCache.instance.writeLock.unlock()
            }

            // The update is posted after the lock is released, even if the edit threw.
            MessageListCache.instance.postListUpdate(message.chatToken.chatId, false, false, -1)
        }
    }

    /**
     * Clears the newTip flag and rebuilds the message's list item so the view drops the tip. Both
     * steps happen only when the chat is open.
     */
    override fun clearNewTip(message: ChatMessage) {
        super.clearNewTip(message)
        val isOpen = MessageListCache.instance.isChatOpen(message.chatToken)
        if (isOpen) {
            MessageListCache.instance.writeLock.lock()
            // The attribute is set while the lock is held, before the item is rebuilt from the
            // changed payload.
            message.payload.putAttr("newTip", false)
            try {
                MessageListCache.instance.findItemPosition(message)?.let {
                    // The item at the found position is replaced by a fresh one from
                    // MessageFactory. No update is posted when the message is not in the list.
                    CollectionUtils.getOrPut(MessageListCache.instance.messageLists, message.chatToken.chatId, ArrayList())[it.index] =
                        MessageFactory.create(message, false)
                    MessageListCache.instance.postListUpdate(message.chatToken.chatId, false, false, -1)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                MessageListCache.instance.writeLock.unlock()
            }
        }
    }

    override fun onSessionChanged(
        message: ChatMessage,
        conversationType: String,
        conversationName: String
    ) {
        // Payload type 2 is never reported to the receive log.
        if (message.payload.type == 2) return
        ImLogReporter.logReceiveConversation(message, conversationType, conversationName)
    }

    /**
     * Returns 0 when queryDbSafe yields null, so callers always get a number.
     */
    fun countSenderMessages(chatId: String, senderId: String): Int {
        return CommonUtils.queryDbSafe {
            countSenderMessagesInDb(chatId, senderId, it)
        } ?: 0
    }

    /**
     * Builds a payload of type 1 carrying the text, color and action. It is saved to the database
     * first and then added to the list cache as a new message.
     */
    fun sendTipMessage(msgId: String?, text: String?, color: String?, action: String?) {
        val payload = MessagePayload(1).apply {
            content = text
            summary = ""
            putAttr("color", color)
            putAttr("action", action)
        }
        val chatToken = ChatToken.create(msgId)
        ChatMessage(chatToken, payload).also {
            val entity = it.toEntity()
            CommonUtils.queryDbSafe { database ->
                saveMessageEntity(entity, database)
            }
            MessageListCache.instance.onNewMessage(it, true)
        }
    }

    /**
     * Runs two async hops: this task calls dispatchMessage, which schedules deleteMessage as
     * another task.
     */
    fun dispatchMessageAsync(message: ChatMessage) {
        AsyncTaskRunner.execute { dispatchMessage(message) }
    }

    override fun preparePendingMessage(request: MessageRequest) {
        super.preparePendingMessage(request)
        // Logs the start of pending-message preparation, and whether it is a resend, after super
        // has run.
        LogEvent("im-stream").apply {
            put("op", "preparePendingMessageStart")
            put("message", request.pendingMessage)
            put("isResend", request.isResend)
        }.let(IMLogClient.getInstance()::log)
    }

    /**
     * Writes the timestamp that handleDelete compares message times against. Nothing happens when
     * there is no user store.
     */
    fun saveRingtoneThreshold(threshold: Long) {
        MmkvStore.getUserKv()?.putLong("key_message_ringtone_timestamp_threshold", threshold)
    }

    companion object {
        @JvmStatic
        fun markTipRead(message: ChatMessage) {
            // Marks the first picture item after the message as selected if it is local. Nothing
            // happens if the chat is closed or the message is not in the list.
            if (MessageListCache.instance.isChatOpen(message.chatToken)) {
                MessageListCache.instance.writeLock.lock()
                try {
                    MessageListCache.instance.findItemPosition(message)?.apply {
                        CollectionUtils.getOrPut(
                            MessageListCache.instance.messageLists,
                            message.chatToken.chatId,
                            ArrayList()
                        ).also { items ->
                            var position = index + 1
                            val size = items.size
                            // update the first picture item after the message
                            while (position < size) {
                                val item = items[position]
                                // The scan stops at the first PictureMessageItem, whether or not
                                // it is local, and an update is posted either way. If no picture
                                // follows, no update is posted.
                                if (item is PictureMessageItem) {
                                    if (item.isLocal) {
                                        item.isSelected = true
                                    }
                                    items[position] = item
                                    MessageListCache.instance.postListUpdate(
                                        message.chatToken.chatId,
                                        false,
                                        false,
                                        -1
                                    )
                                    break
                                }
                                position++
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    MessageListCache.instance.writeLock.unlock()
                }
            }
        }

        @JvmStatic
        fun mergePendingMessage(pendingMessage: ChatMessage, successMessage: ChatMessage) {
            if (MessageListCache.instance.isChatOpen(pendingMessage.chatToken).not()
                || MessageListCache.instance.isChatOpen(successMessage.chatToken).not()
            ) return

            MessageListCache.instance.writeLock.lock()
            try {
                val lists = MessageListCache.instance.messageLists
                StateChecks.verify()
                val oldMessageList = CollectionUtils.getOrPut(lists, "", ArrayList())

                val items = CollectionUtils.getOrPut(
                    MessageListCache.instance.messageLists,
                    successMessage.chatToken.chatId,
                    ArrayList()
                )
                // Any items held in oldMessageList are appended to the confirmed chat's list and
                // that list is emptied, so they are included in the sort below.
                if (oldMessageList.isNotEmpty()) {
                    items.addAll(oldMessageList)
                    oldMessageList.clear()
                }

                // Every matching index is replaced, not just the first. TimeItems stay TimeItems
                // and other items are rebuilt by MessageFactory.
                items.indices.forEach {
                    if (items[it].message == pendingMessage) {
                        if (items[it] is TimeItem) items[it] = TimeItem(successMessage)
                        else items[it] = MessageFactory.create(successMessage, false)
                    }
                }
                // Sorting after the swap puts items back in comparator order, since the confirmed
                // message may carry a different time.
                items.sortWith(MessageListCache.instance.messageComparator)
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                MessageListCache.instance.writeLock.unlock()
            }
            // Posted outside the lock, and also after a caught exception.
            MessageListCache.instance.postListUpdate(successMessage.chatToken.chatId, false, false, -1)
        }

        @JvmStatic
        fun dispatchMessage(message: ChatMessage) {
            AsyncTaskRunner.execute {
                MessageListCache.deleteMessage(message)
            }
        }

        /**
         * 从本地数据库查询 发给另一个人的消息 数
         */
        @JvmStatic
        fun countVisibleMessages(
            chatId: String?,
            senderUid: String?,
            targetUid: String?,
            database: AppDatabase
        ): Int? {
            // Counts visible messages from one sender to one target in a chat. Rows with invisible
            // set, types 0 to 5, or content containing visibleUids are excluded.
            val dao = database.messageDao() as DiceRecordDaoImpl
            val query = RoomSQLiteQuery.acquire(
                "SELECT count(1) FROM message WHERE chatId = ? and targetUid = ? and senderUid = ? and invisible = 0 AND type != 0 AND type != 1 AND type != 2 AND type != 3 AND type != 4 AND type != 5  and content not like '%visibleUids%'",
                3
            )
            // Parameters bind in SQL order: 1 is chatId, 2 is targetUid, 3 is senderUid. A null
            // binds SQL NULL, and "= NULL" never matches, so the count is then 0.
            if (chatId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, chatId)
            }
            if (targetUid == null) {
                query.bindNull(2)
            } else {
                query.bindString(2, targetUid)
            }
            if (senderUid == null) {
                query.bindNull(3)
            } else {
                query.bindString(3, senderUid)
            }
            // Room throws here if the call runs inside a suspending transaction, because this is a
            // blocking query.
            dao.database.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(dao.database, query, false, null)
            // An empty cursor gives 0. The cursor is closed and the query released even if reading
            // fails.
            val count = try {
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
            return count
        }

        @JvmStatic
        fun insertMessageEntity(
            entity: MessageEntity,
            database: AppDatabase
        ) {
            // Inserts through the message DAO with whatever conflict rule its insert declares.
            database.messageDao().insert(entity)
        }

        @JvmStatic
        fun insertMessage2(
            message: ChatMessage,
            database: AppDatabase
        ) {
            // Converts the message to an entity before inserting it.
            database.messageDao().insert(message.toEntity())
        }

        @JvmStatic
        fun saveMessageEntity(entity: MessageEntity, database: AppDatabase) {
            // Same insert as insertMessageEntity; sendTipMessage uses this one.
            database.messageDao().insert(entity)
        }

        @JvmStatic
        fun queryMessage(messageId: String, database: AppDatabase?): ChatMessage {
            // A null database or a missing row passes a null entity to ChatMessage.
            val entity: MessageEntity? = if (database != null) {
                database.messageDao()?.queryById(messageId)
            } else null
            return ChatMessage(entity)
        }

        @JvmStatic
        fun countSenderMessagesInDb(
            chatId: String,
            senderId: String,
            database: AppDatabase
        ): Int? {
            // Like countVisibleMessages but with no target filter, and it also excludes type
            // 10117. Both parameters are non-null strings.
            val dao = database.messageDao() as DiceRecordDaoImpl
            val query = RoomSQLiteQuery.acquire(
                "SELECT count(1) FROM message WHERE chatId = ? and senderUid = ? and invisible = 0 AND type != 0 AND type != 1 AND type != 2 AND type != 3 AND type != 4 AND type != 5 and type != 10117 and content not like '%visibleUids%'",
                2
            )
            query.bindString(1, chatId)
            query.bindString(2, senderId)
            dao.database.assertNotSuspendingTransaction()
            val cursor = DBUtil.query(dao.database, query, false, null)
            val count = try {
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
            return count
        }

        /**
         * The shared handler; creating it runs init, which installs the pending-message callback.
         */
        @JvmField
        val instance = ChatMessageHandler()
    }
}
