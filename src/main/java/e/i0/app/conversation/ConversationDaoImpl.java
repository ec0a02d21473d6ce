/*
 * Implements the conversation DAO on a RoomDatabase. The constructor builds an insert-or-replace
 * adapter, a delete-by-entity adapter and a set of reusable SQL statements, all bound to the
 * database passed in. updateLastMessage and updateStatus each acquire their shared statement, bind
 * arguments by position, run it inside a transaction and release it. findById compiles a one-off
 * query and maps the first row back into a Conversation. The column order in the insert SQL must
 * match bind(), and the column names read by findById must match the table.
 */
package e.i0.app.conversation;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.base.entity.Conversation;

import androidx.room.util.CursorUtil;

public final class ConversationDaoImpl extends ConversationDao {
    /**
     * The database every adapter and statement is bound to; the write methods also begin and end
     * their transactions on it.
     */
    public final RoomDatabase __db;

    /**
     * Writes a whole Conversation. A row that conflicts on a key is replaced rather than rejected,
     * so inserting an existing chat overwrites all nineteen columns.
     */
    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

    /**
     * Deletes the row whose chatId matches the given entity; every other field of the entity is
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter<Conversation> __deletionAdapterOfConversation;

    /**
     * Each SharedSQLiteStatement field holds one compiled statement. A caller acquires it before
     * binding and releases it afterwards, so the cached statement can be handed to the next
     * caller.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public final SharedSQLiteStatement __preparedStmtOfDeleteGuestFamily;

    public final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

    public final SharedSQLiteStatement __preparedStmtOfUpdateMention;

    public final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

    public final SharedSQLiteStatement __preparedStmtOfClearUnread;

    public final SharedSQLiteStatement __preparedStmtOfUpdateExt;

    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public final SharedSQLiteStatement __preparedStmtOfUpdateTopWeight;

    public final SharedSQLiteStatement __preparedStmtOfUpdateCreateTime;

    public ConversationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 19 follow this column list in order, so any column added or
                // moved here must be mirrored in bind().
                return "INSERT OR REPLACE INTO `conversation` (`chatId`,`type`,`name`,`icon`,`toUid`,`toUserAccid`,`groupId`,`lastMessageId`,`lastUpdateTime`,`topWeight`,`unreadCount`,`status`,`mentionCount`,`ext`,`syngeneticFateFlag`,`isGuest`,`hasReplied`,`createFrom`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Conversation value) {
                // Nullable strings are bound as SQL NULL rather than being passed as null to
                // bindString.
                if (value.chatId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.chatId);
                }
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
                if (value.icon == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.icon);
                }
                if (value.toUid == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.toUid);
                }
                if (value.toUserAccid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.toUserAccid);
                }
                if (value.groupId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.groupId);
                }
                if (value.lastMessageId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.lastMessageId);
                }
                // The numeric fields are primitives, so they are bound directly and have no null
                // case.
                stmt.bindLong(9, value.lastUpdateTime);
                stmt.bindLong(10, value.topWeight);
                stmt.bindLong(11, value.unreadCount);
                stmt.bindLong(12, value.status);
                stmt.bindLong(13, value.mentionCount);
                if (value.ext == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.ext);
                }
                final int _tmp;
                // Booleans are stored as 1 or 0; findById reads any nonzero value back as true.
                _tmp = value.syngeneticFateFlag ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isGuest ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.hasReplied ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                if (value.createFrom == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.createFrom);
                }
                stmt.bindLong(19, value.createTime);
            }
        };
        this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `conversation` WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Conversation value) {
                // A null chatId binds NULL. Since NULL equals nothing in SQL, no row is deleted in
                // that case.
                if (value.chatId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.chatId);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM conversation WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteGuestFamily = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every guest conversation of type FAMILY. isGuest = 1 matches the value
                // the insert adapter stores for a true isGuest.
                final String _query = "DELETE FROM conversation WHERE type = 'FAMILY' and isGuest = 1";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM conversation";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE conversation SET lastMessageId = ?, lastUpdateTime = ? WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMention = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Works like the last-message update but also raises mentionCount by one inside
                // SQL, so the increment needs no prior read of the count.
                final String _query = "UPDATE conversation SET lastMessageId = ?, lastUpdateTime = ?, mentionCount = mentionCount + 1 WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE conversation SET unreadCount = ? WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it resets the unread count on every row.
                final String _query = "UPDATE conversation SET unreadCount = 0";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateExt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE conversation SET ext = ? WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces only the bits set in the mask: bits outside the mask keep their stored
                // value, and bits inside it take the new value's bits. Placeholders 1 and 3 both
                // receive the mask, and placeholder 2 receives the value.
                final String _query = "UPDATE conversation SET status = (status & ~?) | (? & ?) WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTopWeight = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE conversation SET topWeight = ? WHERE chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateCreateTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE conversation SET createTime = ? WHERE chatId = ?";
                return _query;
            }
        };
    }

    @Override
    public void updateLastMessage(final String chatId, final String lastMessageId,
            final long lastUpdateTime) {
        // Room check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The shared statement must be released in the finally block below, or the cached copy is
        // not handed on to later callers.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
        int _argIndex = 1;
        // Argument 1 is the new last message id; a null id sets the column to NULL.
        if (lastMessageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastMessageId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastUpdateTime);
        _argIndex = 3;
        // A null chatId matches no row, so the update changes nothing.
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back. The statement is released in either case.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLastMessage.release(_stmt);
        }
    }

    @Override
    public void updateStatus(final String chatId, final int flag, final int value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        // Example: stored status 5 (0101), flag 6 (0110) and value 2 (0010) give (5 & ~6) | (2 &
        // 6) = 1 | 2 = 3. Bit 0 is kept, bit 1 is set and bit 2 is cleared.
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, value);
        _argIndex = 3;
        // The mask is bound a second time because each anonymous ? is a separate positional
        // parameter.
        _stmt.bindLong(_argIndex, flag);
        _argIndex = 4;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    @Override
    public Conversation findById(final String chatId) {
        // LIMIT 1 returns at most the first matching row. A null chatId binds NULL, matches
        // nothing, and so makes the method return null.
        final String _sql = "SELECT * FROM conversation WHERE chatId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (chatId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chatId);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor, and no cancellation signal is given.
        // The cursor and the query object are both cleaned up in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, so the mapping does not depend on the
            // table's physical column order. A missing column throws here, before any row is read.
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
            final int _cursorIndexOfToUserAccid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUserAccid");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfTopWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "topWeight");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMentionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mentionCount");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfSyngeneticFateFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "syngeneticFateFlag");
            final int _cursorIndexOfIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "isGuest");
            final int _cursorIndexOfHasReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReplied");
            final int _cursorIndexOfCreateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "createFrom");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final Conversation _result;
            // Only the first row is read; an empty cursor yields null rather than an empty
            // Conversation.
            if (_cursor.moveToFirst()) {
                _result = new Conversation();
                _result.chatId = _cursor.getString(_cursorIndexOfChatId);
                _result.type = _cursor.getString(_cursorIndexOfType);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.icon = _cursor.getString(_cursorIndexOfIcon);
                _result.toUid = _cursor.getString(_cursorIndexOfToUid);
                _result.toUserAccid = _cursor.getString(_cursorIndexOfToUserAccid);
                _result.groupId = _cursor.getString(_cursorIndexOfGroupId);
                _result.lastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
                _result.lastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _result.topWeight = _cursor.getLong(_cursorIndexOfTopWeight);
                _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.mentionCount = _cursor.getInt(_cursorIndexOfMentionCount);
                _result.ext = _cursor.getString(_cursorIndexOfExt);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSyngeneticFateFlag);
                // Any nonzero stored value becomes true, matching the 1/0 written by the insert
                // adapter.
                _result.syngeneticFateFlag = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsGuest);
                _result.isGuest = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasReplied);
                _result.hasReplied = _tmp_2 != 0;
                _result.createFrom = _cursor.getString(_cursorIndexOfCreateFrom);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query object is released, including when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
