/*
 * Abstract base for chat message operations that read and write the local message table and keep
 * conversation state in step with it. Writes go through CommonUtils.queryDbSafe or take an
 * AppDatabase directly. ConversationManager then resets the chat, or recomputes the last message
 * and unread counts, so views reload. Static query helpers page through a chat's visible messages
 * around an anchor given by display time plus id, newest first. Recall results go to the list
 * cache, deletions go to the subclass hook onSessionChanged, and send failures go to main-thread
 * dialogs. recallAsync and removeMessageAsync move their work onto AsyncTaskRunner.
 */
package im.chat.message;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import com.weldeto.haitangjiaoyou.R;
import com.netease.nimlib.sdk.NIMClient;
import com.obvovik.base.AppDatabase;
import com.obvovik.base.model.User;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.log.IMLogClient;

import e.i0.app.conversation.ConversationStore;
import e.i0.app.conversation.DiceRecordDaoImpl;
import app.base.entity.Conversation;
import app.base.entity.MessageEntity;
import e.i0.app.init.ActivityHolder;
import app.base.push.event.ServerEventDispatcher;
import app.base.user.ResourceStrings;
import app.user.UserManager;
import app.user.UserSession;
import app.chat.listener2.ChatMessageHandler;
import chat.paging.MessageListCache;
import app.im.ChatInfoApi;
import app.im.request.MessageRequest;
import app.im.log.ImLogReporter;
import app.im.session.ImSessionBase;
import app.im.session.nim.ImStatusMapper;
import app.input.state.ChatMessage;
import app.input.state.MessagePayload;
import app.input.state.relation.VendorSessionKey;
import app.util.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lib.core.base.runtime.log.LogEvent;
import executor.AsyncTaskRunner;

import java.util.Objects;

/**
 * Implements ChatInfoApi.MessageDataProvider. Subclasses supply onSessionChanged, which
 * handleDelete calls before it resets the chat.
 */
public abstract class ChatMessageManager implements ChatInfoApi.MessageDataProvider {
    public Function2<ChatMessage, ChatMessage, Unit> pendingMessageCallback;

    /**
     * Looks up a stored row by message id through FindMessageByIdAction and wraps it in a
     * ChatMessage. It returns null when no row matches, so callers must check the result.
     */
    public static ChatMessage loadMessage(String messageId) {
        MessageEntity entity = (MessageEntity) CommonUtils.queryDbSafe(new FindMessageByIdAction(messageId));
        return (entity == null ? null : new ChatMessage(entity));
    }

    /**
     * Persists an outgoing message before it is sent. It logs a start event, upserts the entity
     * through MessageInsertTask, logs again after the write, and then resets the chat so its views
     * reload with the pending row. The two im-stream events bracket the write, so a start entry
     * with no upsert entry shows that the write did not finish.
     */
    public void preparePendingMessage(MessageRequest sendEvent) {
        ChatMessage message = sendEvent.pendingMessage;
        LogEvent startLog = new LogEvent("im-stream");
        startLog.addTag("op", "abs.preparePendingMessageStart");
        startLog.addTag("message", message);
        IMLogClient.getInstance().log(startLog);
        MessageEntity entity = message.toEntity();
        CommonUtils.queryDbSafe(new MessageInsertTask(entity));
        LogEvent upsertLog = new LogEvent("im-stream");
        upsertLog.addTag("op", "abs.preparePendingMessageUpsert");
        upsertLog.addTag("message", message);
        IMLogClient.getInstance().log(upsertLog);
        ConversationManager.INSTANCE.resetChat(sendEvent.getChatId());
    }

    /**
     * Holds a page of messages together with a total count. The constructor keeps the list
     * reference and does not check that total matches the list size.
     */
    public static class MessageBatch {
        public final List<ChatMessage> messages;
        public final int total;

        public MessageBatch(List<ChatMessage> messages, int total) {
            this.messages = messages;
            this.total = total;
        }
    }

    /**
     * Retry only clears the message's newTip flag through clearNewTip. Resending is done by
     * sendMessage.
     */
    public void retry(ChatMessage message) {
        this.clearNewTip(message);
    }

    /**
     * Resends from the stored row found by FindMessageAction rather than from the caller's object,
     * so fields changed only in memory are not sent.
     */
    public void sendMessage(final ChatMessage message) {
        final MessageEntity entity = (MessageEntity) CommonUtils.queryDbSafe(new FindMessageAction(message));
        if (entity == null) {
            String bizScene = message.id;
        } else {
            // resend the stored copy from a clean state
            ChatMessage chatMessage = new ChatMessage(entity);
            MessageRequest sendEvent = new MessageRequest(chatMessage);
            // Status goes back to 0 and the request is flagged as a resend before process() runs
            // it.
            sendEvent.pendingMessage.status = 0;
            sendEvent.isResend = true;
            sendEvent.process();
        }
    }

    /**
     * Clears newTip on the in-memory payload first. It then hands ClearNewTipCallback to
     * CommonUtils.disposeOnLifecycle, bound to the current user's lifecycle owner, so the
     * follow-up work is tied to that owner.
     */
    public void clearNewTip(ChatMessage message) {
        message.payload.putAttribute("newTip", Boolean.valueOf(false));
        CommonUtils.disposeOnLifecycle(UserSession.currentUser.lifecycleOwner, new ClearNewTipCallback(message));
    }

    /**
     * Turns a recalled message into a notice on a background thread. The caller's ChatMessage and
     * its payload are changed in place, so anything holding that object sees the new content.
     */
    public void recallAsync(final ChatMessage message) {
        AsyncTaskRunner.execute(() -> {
            Objects.requireNonNull(message, "message");
            UserManager userManager = UserManager.INSTANCE;
            // loadUser runs before getUser so the user's record, including the remark, is present
            // when it is read.
            userManager.loadUser(message.senderUid);
            User user = userManager.getUser(message.senderUid);
            // Prefix choice: the literal 你 when the current user sent the message, else the
            // sender's remark if it is non-empty, else the raw sender uid. The recall string
            // resource is then appended. Example: sender u42 with remark Amy gives Amy followed by
            // the recall text, and with no remark it gives u42 followed by the recall text.
            final String name = (UserSession.currentUser.isSelf(message.senderUid) ? "你" : !TextUtils.isEmpty(user.getRemark()) ? user.getRemark() : message.senderUid) + CommonUtils.getStringRes(R.string.chat_message_recall);

            // turn the message into a plain text notice, keeping the old text as an attribute
            MessagePayload payload = message.payload;
            // The text is captured before it is overwritten, because payload.text is replaced by
            // the notice two lines later.
            String originalText = payload.text;
            payload.type = 1;
            payload.text = name;
            payload.extraText = "";
            payload.extraType = 0;
            payload.extraData = "";
            // Mention flags and ids are cleared so the notice no longer marks anyone as mentioned.
            // All edits happen before toEntity so they reach the stored row.
            payload.mentionAll = false;
            payload.mentionUids = Collections.emptySet();
            payload.putAttribute("originText", originalText);
            // The entity is built after every payload change, so the saved row and the cached copy
            // both carry the notice.
            MessageEntity entity = message.toEntity();
            // Saved through ChatMessageHandler.saveMessageEntity inside queryDbSafe, on the same
            // background thread.
            CommonUtils.queryDbSafe(database -> {
                ChatMessageHandler.saveMessageEntity(entity, database);
            });
            MessageListCache.Companion companion = MessageListCache.Companion;
            MessageListCache listCache = MessageListCache.INSTANCE;
            // A fresh ChatMessage built from the saved entity replaces the entry in
            // MessageListCache, so the message list redraws with the notice.
            ChatMessage chatMessage = new ChatMessage(entity);
            Objects.requireNonNull(chatMessage, "fromEntity(entity)");
            listCache.updateMessage(chatMessage);
        });
    }

    /**
     * Passes a deletion to onSessionChanged with the chat type and target id, then resets the chat
     * and schedules an unread refresh. Chatroom messages take their target from
     * SessionMappingCache. Other messages need a known conversation; when there is none, the
     * message is logged through ImLogReporter.logReceive and nothing is reset.
     */
    public void handleDelete(ChatMessage message) {
        String chatId = message.getChat().getId();
        if (message.isChatroom) {
            // getRelation is static and returns null for chat ids that register has not stored.
            VendorSessionKey relation = SessionMappingCache.INSTANCE.getRelation(message.getChat().getId());
            String sessionId = relation.targetId;
            // The chatroom path passes the fixed type CHATROOM instead of a conversation's type.
            onSessionChanged(message, "CHATROOM", sessionId);
            ConversationManager conversationManager = ConversationManager.INSTANCE;
            conversationManager.resetChat(chatId);
            conversationManager.scheduleUnreadRefresh(chatId);
            return;
        }
        Conversation conversation = ConversationManager.INSTANCE.getConversation(chatId);
        if (conversation == null) {
            ImLogReporter.logReceive(message);
            return;
        }
        // The hook runs before resetChat and scheduleUnreadRefresh, the same order as the chatroom
        // branch.
        onSessionChanged(message, conversation.type, conversation.getTargetId());
        ConversationManager conversationManager = ConversationManager.INSTANCE;
        conversationManager.resetChat(chatId);
        conversationManager.scheduleUnreadRefresh(chatId);
    }

    /**
     * Returns a chat's visible messages at or after the anchor (displayTime, messageId), newest
     * first, with no row limit. Ties on displayTime are broken by id, and id >= keeps the anchor
     * row itself. Example: anchor (100, m5) returns every row with displayTime above 100, plus
     * rows at 100 whose id sorts at or after m5.
     */
    public static List<MessageEntity> queryNewerMessages(String chatId, long displayTime, final String messageId, AppDatabase database) {
        ConversationStore chatDao = database.conversationStore();
        final String sql = "SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime > ? OR (displayTime = ? AND id >= ?)) ORDER BY displayTime DESC, id DESC";
        // Four placeholders, bound in order: chatId, displayTime twice for the two comparisons,
        // then messageId. Null strings are bound as SQL NULL. Under = or >= a NULL comparison is
        // never true, so a null chatId returns nothing, and a null messageId keeps only rows with
        // a strictly later displayTime.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 4);
        if (chatId == null)
            query.bindNull(1);
        else
            query.bindString(1, chatId);
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        if (messageId == null)
            query.bindNull(4);
        else
            query.bindString(4, messageId);
        DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl)chatDao;
        // Room's guard against running this blocking query inside a suspending transaction.
        diceDao.database.assertNotSuspendingTransaction();
        // Runs the query as a plain cursor, with no copying and no cancellation signal.
        Cursor cursor = DBUtil.query(diceDao.database, query, false, null);
        try {
            // Column indexes are looked up by name once, so the SELECT * column order does not
            // matter. A missing column throws IllegalArgumentException.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // Sized to the cursor's row count so the list does not have to grow while it is
            // filled.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity message = new MessageEntity();
                message.id = cursor.getString(idColumn);
                message.localId = cursor.getString(localIdColumn);
                message.cid = cursor.getString(cidColumn);
                message.senderUid = cursor.getString(senderUidColumn);
                message.targetUid = cursor.getString(targetUidColumn);
                message.type = cursor.getInt(typeColumn);
                message.time = cursor.getLong(timeColumn);
                message.content = cursor.getString(contentColumn);
                // Boolean columns are stored as integers, and any non-zero value reads as true.
                boolean mentionAll = cursor.getInt(mentionAllColumn) != 0;
                message.mentionAll = mentionAll;
                boolean mentioned = cursor.getInt(mentionedColumn) != 0;
                message.mentioned = mentioned;
                String mentionList = cursor.getString(mentionListColumn);
                message.mentionListString = mentionList;
                int ioType = cursor.getInt(ioTypeColumn);
                message.ioType = ioType;
                int status = cursor.getInt(statusColumn);
                message.status = status;
                int idType = cursor.getInt(idTypeColumn);
                message.idType = idType;
                String rowChatId = cursor.getString(chatIdColumn);
                message.chatId = rowChatId;
                int syncPoint = cursor.getInt(syncPointColumn);
                message.syncPoint = syncPoint;
                int payloadVersion = cursor.getInt(payloadVersionColumn);
                message.payloadVersion = payloadVersion;
                long rowDisplayTime = cursor.getLong(displayTimeColumn);
                message.displayTime = rowDisplayTime;
                boolean invisible = cursor.getInt(invisibleColumn) != 0;
                message.invisible = invisible;
                boolean invisibleLastContent = cursor.getInt(invisibleLastContentColumn) != 0;
                message.invisibleLastContent = invisibleLastContent;
                int readReceipt = cursor.getInt(readReceiptColumn);
                message.readReceipt = readReceipt;
                String text = cursor.getString(textColumn);
                message.text = text;
                String attributes = cursor.getString(attributesColumn);
                message.attributes = attributes;
                list.add(message);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns up to 20 visible messages strictly before the anchor, newest first. Unlike
     * queryNewerMessages, id < excludes the anchor, so consecutive pages do not repeat it.
     * Example: anchor (100, m5) takes rows at 100 whose id sorts before m5, then rows below 100,
     * and keeps the 20 closest.
     */
    public static List<MessageEntity> queryOlderMessages(String chatId, long displayTime, final String messageId, AppDatabase database) {
        ConversationStore chatDao = database.conversationStore();
        final String sql = "SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime < ? OR (displayTime = ? AND id < ?)) ORDER BY displayTime DESC, id DESC LIMIT ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 5);
        if (chatId == null)
            query.bindNull(1);
        else
            query.bindString(1, chatId);
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        if (messageId == null)
            query.bindNull(4);
        else
            query.bindString(4, messageId);
        // Fixed page size of 20, bound to the LIMIT placeholder, which is the fifth parameter.
        int n = 20;
        query.bindLong(5, n);
        DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl)chatDao;
        diceDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(diceDao.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            ArrayList list = new ArrayList(cursor.getCount());
            // Rows come out in displayTime DESC, id DESC order, and the list keeps that order.
            while (cursor.moveToNext()) {
                MessageEntity message = new MessageEntity();
                message.id = cursor.getString(idColumn);
                message.localId = cursor.getString(localIdColumn);
                message.cid = cursor.getString(cidColumn);
                message.senderUid = cursor.getString(senderUidColumn);
                message.targetUid = cursor.getString(targetUidColumn);
                message.type = cursor.getInt(typeColumn);
                message.time = cursor.getLong(timeColumn);
                message.content = cursor.getString(contentColumn);
                boolean mentionAll = cursor.getInt(mentionAllColumn) != 0;
                message.mentionAll = mentionAll;
                boolean mentioned = cursor.getInt(mentionedColumn) != 0;
                message.mentioned = mentioned;
                String mentionList = cursor.getString(mentionListColumn);
                message.mentionListString = mentionList;
                int ioType = cursor.getInt(ioTypeColumn);
                message.ioType = ioType;
                int status = cursor.getInt(statusColumn);
                message.status = status;
                int idType = cursor.getInt(idTypeColumn);
                message.idType = idType;
                String rowChatId = cursor.getString(chatIdColumn);
                message.chatId = rowChatId;
                int syncPoint = cursor.getInt(syncPointColumn);
                message.syncPoint = syncPoint;
                int payloadVersion = cursor.getInt(payloadVersionColumn);
                message.payloadVersion = payloadVersion;
                long rowDisplayTime = cursor.getLong(displayTimeColumn);
                message.displayTime = rowDisplayTime;
                boolean invisible = cursor.getInt(invisibleColumn) != 0;
                message.invisible = invisible;
                boolean invisibleLastContent = cursor.getInt(invisibleLastContentColumn) != 0;
                message.invisibleLastContent = invisibleLastContent;
                int readReceipt = cursor.getInt(readReceiptColumn);
                message.readReceipt = readReceipt;
                String text = cursor.getString(textColumn);
                message.text = text;
                String attributes = cursor.getString(attributesColumn);
                message.attributes = attributes;
                list.add(message);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same query as queryOlderMessages, but the page size comes from limit. SQLite treats a
     * negative LIMIT as no limit, and 0 returns no rows.
     */
    public static List<MessageEntity> queryOlderMessagesLimit(String chatId, long displayTime, final String messageId, int limit, AppDatabase database) {
        ConversationStore chatDao = database.conversationStore();
        final String sql = "SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime < ? OR (displayTime = ? AND id < ?)) ORDER BY displayTime DESC, id DESC limit ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 5);
        if (chatId == null)
            query.bindNull(1);
        else
            query.bindString(1, chatId);
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        if (messageId == null)
            query.bindNull(4);
        else
            query.bindString(4, messageId);
        int n = limit;
        // The caller's limit fills the fifth placeholder. Example: limit 50 returns at most the 50
        // closest older rows.
        query.bindLong(5, n);
        DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl)chatDao;
        diceDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(diceDao.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // The result is an unchecked raw list, filled only with MessageEntity objects.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity message = new MessageEntity();
                message.id = cursor.getString(idColumn);
                message.localId = cursor.getString(localIdColumn);
                message.cid = cursor.getString(cidColumn);
                message.senderUid = cursor.getString(senderUidColumn);
                message.targetUid = cursor.getString(targetUidColumn);
                message.type = cursor.getInt(typeColumn);
                message.time = cursor.getLong(timeColumn);
                message.content = cursor.getString(contentColumn);
                boolean mentionAll = cursor.getInt(mentionAllColumn) != 0;
                message.mentionAll = mentionAll;
                boolean mentioned = cursor.getInt(mentionedColumn) != 0;
                message.mentioned = mentioned;
                String mentionList = cursor.getString(mentionListColumn);
                message.mentionListString = mentionList;
                int ioType = cursor.getInt(ioTypeColumn);
                message.ioType = ioType;
                int status = cursor.getInt(statusColumn);
                message.status = status;
                int idType = cursor.getInt(idTypeColumn);
                message.idType = idType;
                String rowChatId = cursor.getString(chatIdColumn);
                message.chatId = rowChatId;
                int syncPoint = cursor.getInt(syncPointColumn);
                message.syncPoint = syncPoint;
                int payloadVersion = cursor.getInt(payloadVersionColumn);
                message.payloadVersion = payloadVersion;
                long rowDisplayTime = cursor.getLong(displayTimeColumn);
                message.displayTime = rowDisplayTime;
                boolean invisible = cursor.getInt(invisibleColumn) != 0;
                message.invisible = invisible;
                boolean invisibleLastContent = cursor.getInt(invisibleLastContentColumn) != 0;
                message.invisibleLastContent = invisibleLastContent;
                int readReceipt = cursor.getInt(readReceiptColumn);
                message.readReceipt = readReceipt;
                String text = cursor.getString(textColumn);
                message.text = text;
                String attributes = cursor.getString(attributesColumn);
                message.attributes = attributes;
                list.add(message);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Maps the send exception's code to a dialog. Code 1000 while the IM status name is unlogin
     * offers a re-login, 408 shows a network notice, and any other code shows nothing. The status
     * name comes from ImStatusMapper applied to NIMClient.getStatus().
     */
    public final void showSendFailure(final MessageRequest sendEvent) {
        int code = IMException.getIMExceptionCode(sendEvent.exception);
        ImStatusMapper session = (ImStatusMapper) ChatInfoApi.sessionHolder.session;
        String currentStatus = session.getStatusName(NIMClient.getStatus());
        // code 1000 while the IM link is logged out: offer to log in again
        if (code == 1000 && "unlogin".equals(currentStatus)) {
            // The dialog work is posted to the main thread. It is dropped when no activity is
            // current, or when that activity is finishing or destroyed, because showing a dialog
            // on such an activity fails.
            AsyncTaskRunner.executeOnMain(() -> {
                Activity currentActivity = ActivityHolder.getInstance().getActivity();
                if (currentActivity != null) {
                    if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    // Dialog text is looked up by key through ResourceStrings, with an inline
                    // default string.
                    CharSequence title = ResourceStrings.getInstance().getString("im.send.failure.res_exception.dialog", "发送消息异常，请稍后再试");
                    builder.setTitle(title);
                    // Confirm logs the IM session in again only if the app user is still logged in
                    // when the button is clicked, not when the dialog was built.
                    builder.setPositiveButton(ResourceStrings.getInstance().getString("action.confirm", "确定"), (dialog, which) -> {
                        ChatInfoApi restore = ChatInfoApi.sessionHolder;
                        // getClass() throws NullPointerException here if the holder is null,
                        // before the session is touched.
                        restore.getClass();
                        if (UserSession.currentUser.isLoggedIn()) {
                            ((ImSessionBase) restore.session).login();
                        }
                    });
                    builder.show();
                }
            });
            return;
        }
        // 408: request timed out
        if (code == 408) {
            // The timeout dialog only informs. Its button uses DismissClickListener.INSTANCE and
            // does not retry the send.
            AsyncTaskRunner.executeOnMain(() -> {
                Activity currentActivity = ActivityHolder.getInstance().getActivity();
                if (currentActivity != null) {
                    if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    CharSequence confirm = ResourceStrings.getInstance().getString("im.send.failure.net_exception.dialog", "网络异常，请稍后再试");
                    builder.setTitle(confirm);
                    builder.setPositiveButton(ResourceStrings.getInstance().getString("action.confirm", "确定"), DismissClickListener.INSTANCE);
                    builder.show();
                }
            });
        }
    }

    /**
     * Subclass hook that handleDelete calls with CHATROOM or the conversation's type and the
     * target id, before the chat is reset.
     */
    public abstract void onSessionChanged(ChatMessage message, String chatType, String targetId);

    /**
     * Inserts one message through the DAO's insert adapter inside an explicit transaction. It runs
     * on the caller's thread against the database the caller passes in.
     */
    public static void insertMessage(ChatMessage message, AppDatabase database) {
        ConversationStore chatDao = database.conversationStore();
        MessageEntity entity = message.toEntity();
        MessageEntity[] entities = new MessageEntity[1];
        entities[0] = entity;
        DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl)chatDao;
        diceDao.database.assertNotSuspendingTransaction();
        diceDao.database.beginTransaction();
        try {
            EntityInsertionAdapter<MessageEntity> insertAdapter = diceDao.insertAdapter;
            insertAdapter.insert(entities);
            // Marked successful only after insert returns. If insert throws, endTransaction rolls
            // the write back.
            diceDao.database.setTransactionSuccessful();
        } finally {
            diceDao.database.endTransaction();
        }
    }

    /**
     * Parses the JSON and forwards data.eventList to ServerEventDispatcher only when the top-level
     * type is serverPush. Any other type is ignored.
     */
    public void handleServerPush(String json) {
        JsonData serverPush = JsonData.create(json);
        if (TextUtils.equals(serverPush.optString("type"), "serverPush")) {
            JsonData data = serverPush.optJson("data");
            JsonData event = data.optJson("eventList");
            ServerEventDispatcher.INSTANCE.dispatch(event);
        }
    }

    /**
     * Deletes the message row by id. If that message was the conversation's last message, it then
     * recomputes the last message. Everything runs on the calling thread; removeMessageAsync moves
     * it to a background thread.
     */
    public void removeMessage(final ChatMessage message) {
        CommonUtils.queryDbSafe(database -> {
            ConversationStore chatDao = database.conversationStore();
            String remark = message.id;
            DiceRecordDaoImpl diceDao = (DiceRecordDaoImpl) chatDao;
            diceDao.database.assertNotSuspendingTransaction();
            // The DAO's shared delete statement is acquired here and must be released after use.
            // The message id is its only parameter and is bound as NULL when absent.
            SupportSQLiteStatement deleteAdapter = diceDao.deleteAdapter.acquire();
            if (remark == null)
                deleteAdapter.bindNull(1);
            else
                deleteAdapter.bindString(1, remark);
            diceDao.database.beginTransaction();
            try {
                deleteAdapter.executeUpdateDelete();
                diceDao.database.setTransactionSuccessful();
            } finally {
                diceDao.database.endTransaction();
                // give the shared delete statement back
                SharedSQLiteStatement sharedStatement = diceDao.deleteAdapter;
                sharedStatement.release(deleteAdapter);
            }
        });
        ConversationManager conversationManager = ConversationManager.INSTANCE;
        if (conversationManager == null)
            throw null;
        Conversation conversation = conversationManager.getConversation(message.getChat().getId());
        // The conversation preview needs recomputing only when the deleted message was the
        // conversation's last message; in every other case the method returns.
        if (conversation == null || !TextUtils.equals(conversation.lastMessageId, message.id))
            return;
        ConversationManager stateHolder = ConversationManager.INSTANCE;
        String chatId = message.getChat().getId();
        // The open state is read now and captured by the lambda, so updateLastMessage gets the
        // state as it was at deletion time.
        boolean open = stateHolder.isChatOpen(chatId);
        stateHolder.runThenRefresh(chatId, () -> ConversationManager.updateLastMessage(chatId, false, open));
    }

    /**
     * Runs removeMessage on AsyncTaskRunner, so the delete and the last-message check happen off
     * the caller's thread.
     */
    public void removeMessageAsync(final ChatMessage message) {
        AsyncTaskRunner.execute(() -> this.removeMessage(message));
    }
}
