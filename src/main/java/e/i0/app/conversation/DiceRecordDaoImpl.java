/*
 * A hand-written Room DAO for the message table. One shared insert-or-replace statement maps the
 * 23 columns of a MessageEntity. insert and insertAll wrap it in a transaction, and upsert, save
 * and delete all write through insert. Every read goes through one query helper, which binds one
 * string argument and an optional limit and maps each cursor row back into a MessageEntity.
 */
package e.i0.app.conversation;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.base.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message table: writes keep one row per message id, reads come newest first.
 */
public final class DiceRecordDaoImpl implements ConversationStore {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<MessageEntity> insertAdapter;

    public final SharedSQLiteStatement deleteAdapter;

    public DiceRecordDaoImpl(RoomDatabase database) {
        this.database = database;
        // The placeholder order here must match the column list in createQuery. For example,
        // placeholder 7 is time and placeholder 18 is displayTime.
        this.insertAdapter = new EntityInsertionAdapter<MessageEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `message` (`id`,`localId`,`cid`,`senderUid`,`targetUid`,`type`,`time`,`content`,`mentionAll`,`mentioned`,`mentionListString`,`ioType`,`status`,`idType`,`chatId`,`syncPoint`,`payloadVersion`,`displayTime`,`invisible`,`invisibleLastContent`,`readReceipt`,`text`,`attributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                // Nullable strings go through bindString so a null becomes SQL NULL; Android's
                // statement bindString rejects a null value.
                bindString(stmt, 1, value.id);
                bindString(stmt, 2, value.localId);
                bindString(stmt, 3, value.cid);
                bindString(stmt, 4, value.senderUid);
                bindString(stmt, 5, value.targetUid);
                stmt.bindLong(6, value.type);
                stmt.bindLong(7, value.time);
                bindString(stmt, 8, value.content);
                // Booleans are stored as 1 or 0. query reads them back as true for any value other
                // than 0.
                stmt.bindLong(9, value.mentionAll ? 1 : 0);
                stmt.bindLong(10, value.mentioned ? 1 : 0);
                bindString(stmt, 11, value.mentionListString);
                stmt.bindLong(12, value.ioType);
                stmt.bindLong(13, value.status);
                stmt.bindLong(14, value.idType);
                bindString(stmt, 15, value.chatId);
                stmt.bindLong(16, value.syncPoint);
                stmt.bindLong(17, value.payloadVersion);
                stmt.bindLong(18, value.displayTime);
                stmt.bindLong(19, value.invisible ? 1 : 0);
                stmt.bindLong(20, value.invisibleLastContent ? 1 : 0);
                stmt.bindLong(21, value.readReceipt);
                bindString(stmt, 22, value.text);
                bindString(stmt, 23, value.attributes);
            }
        };
        // Room's SharedSQLiteStatement compiles this statement once and reuses it.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM message WHERE id = ?";
            }
        };
    }

    /**
     * An empty string is bound as itself; only null becomes NULL.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    public long insert(MessageEntity entity) {
        // Room throws here if the call is made from a thread while a suspending transaction is
        // active.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(entity);
            // The write commits only when it reaches setTransactionSuccessful. If
            // insertAndReturnId throws, endTransaction rolls the write back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    public List<Long> insertAll(List<MessageEntity> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows are written in one transaction, so one failed row rolls back the whole
            // batch. The returned row ids follow the order of the input.
            List<Long> ids = insertAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    public void upsert(MessageEntity entity) {
        insert(entity);
    }

    public void save(MessageEntity entity) {
        insert(entity);
    }

    /**
     * Writes a changed message over its stored row (a dice played, an airdrop opened, a question answered: what its
     * callers changed); a message not stored yet is left to its own insert.
     */
    public void delete(MessageEntity entity) {
        // The lookup and the write are two separate calls. The write relies on INSERT OR REPLACE
        // to overwrite the stored row.
        if (queryById(entity.id) != null) insert(entity);
    }

    public void deleteByChatId(String chatId) {
        // This write runs directly on the writable database, outside Room's transaction wrapper
        // and statement cache.
        database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM message WHERE chatId = ?", new Object[]{chatId});
    }

    public MessageEntity queryById(String id) {
        // The SQL ends in "LIMIT 1", not "LIMIT ?", so query binds only the id and never uses the
        // limit argument.
        List<MessageEntity> list = query("SELECT * FROM message WHERE id = ? LIMIT 1", id, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Newest first, at most limit rows. */
    public List<MessageEntity> queryByChatId(String chatId, int limit) {
        // Messages with the same displayTime are ordered by id, descending, so the order of ties
        // is stable between calls.
        return query("SELECT * FROM message WHERE chatId = ? ORDER BY displayTime DESC, id DESC LIMIT ?", chatId, limit);
    }

    /** Newest first, at most limit rows of one message type, across all chats. */
    public List<MessageEntity> queryByType(int type, int limit) {
        // The type goes in as a string so the single string-argument helper can bind it, and SQL
        // casts it back. For example, type 5 is bound as "5" and compared as the integer 5.
        return query("SELECT * FROM message WHERE type = CAST(? AS INTEGER) ORDER BY displayTime DESC, id DESC LIMIT ?", String.valueOf(type), limit);
    }

    private List<MessageEntity> query(String sql, String arg, int limit) {
        // The argument count is inferred from the SQL text. queryByChatId ends in "LIMIT ?", so it
        // binds two arguments with limit at index 2. queryById ends in "LIMIT 1", so it binds one.
        int count = sql.endsWith("LIMIT ?") ? 2 : 1;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count);
        // A null argument binds NULL. A comparison "= NULL" is never true in SQL, so that query
        // returns no rows.
        if (arg == null) query.bindNull(1);
        else query.bindString(1, arg);
        if (count == 2) query.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        // DBUtil.query runs the query on the caller's thread and returns the raw cursor, which the
        // finally block closes.
        Cursor c = DBUtil.query(database, query, false, null);
        try {
            // getCount sizes the list to the row count up front.
            List<MessageEntity> list = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                MessageEntity m = new MessageEntity();
                // getColumnIndexOrThrow throws if the table lacks one of these columns, so a
                // schema change surfaces here rather than as silent defaults.
                m.id = c.getString(CursorUtil.getColumnIndexOrThrow(c, "id"));
                m.localId = c.getString(CursorUtil.getColumnIndexOrThrow(c, "localId"));
                m.cid = c.getString(CursorUtil.getColumnIndexOrThrow(c, "cid"));
                m.senderUid = c.getString(CursorUtil.getColumnIndexOrThrow(c, "senderUid"));
                m.targetUid = c.getString(CursorUtil.getColumnIndexOrThrow(c, "targetUid"));
                m.type = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "type"));
                m.time = c.getLong(CursorUtil.getColumnIndexOrThrow(c, "time"));
                m.content = c.getString(CursorUtil.getColumnIndexOrThrow(c, "content"));
                m.mentionAll = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "mentionAll")) != 0;
                m.mentioned = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "mentioned")) != 0;
                m.mentionListString = c.getString(CursorUtil.getColumnIndexOrThrow(c, "mentionListString"));
                m.ioType = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "ioType"));
                m.status = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "status"));
                m.idType = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "idType"));
                m.chatId = c.getString(CursorUtil.getColumnIndexOrThrow(c, "chatId"));
                m.syncPoint = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "syncPoint"));
                m.payloadVersion = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "payloadVersion"));
                m.displayTime = c.getLong(CursorUtil.getColumnIndexOrThrow(c, "displayTime"));
                m.invisible = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "invisible")) != 0;
                m.invisibleLastContent = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "invisibleLastContent")) != 0;
                m.readReceipt = c.getInt(CursorUtil.getColumnIndexOrThrow(c, "readReceipt"));
                m.text = c.getString(CursorUtil.getColumnIndexOrThrow(c, "text"));
                m.attributes = c.getString(CursorUtil.getColumnIndexOrThrow(c, "attributes"));
                list.add(m);
            }
            return list;
        } finally {
            // Closing the cursor and releasing the pooled RoomSQLiteQuery run even when mapping
            // throws, so neither leaks.
            c.close();
            query.release();
        }
    }
}
