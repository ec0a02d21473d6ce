/*
 * Generated Room implementation of the app database, holding six tables: sticker, sticker_package,
 * message, user, conversation and user_kv. Room calls createOpenHelper when the database is built.
 * The returned helper runs the Delegate below, which creates the tables on a fresh file, drops
 * them on destructive migration, checks the stored layout in onValidateSchema and wires up the
 * invalidation tracker on every open. The three DAO getters each build their implementation lazily
 * against this instance and cache it. The six-table list appears in clearAllTables,
 * createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema, and these must
 * stay in step when the schema changes.
 */
package com.obvovik.base;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import e.i0.app.conversation.ConversationDao;
import e.i0.app.conversation.ConversationDaoImpl;
import e.i0.app.conversation.ConversationStore;
import e.i0.app.conversation.DiceRecordDaoImpl;
import shared.common.app.conversation.StickerPackageDao;
import shared.common.app.conversation.StickerPackageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl
  extends AppDatabase
{
  /**
   * Cached DAO instances, each null until its getter first runs. They are volatile so that a
   * thread reading one outside the lock sees an object fully constructed by the thread that
   * published it.
   */
  public volatile ConversationStore stickerDao;
  public volatile StickerPackageDao stickerPackageDao;
  public volatile ConversationDao messageDao;
  
  @Override
  public void clearAllTables()
  {
    // Room does not allow this work on the main thread, and assertNotMainThread throws there
    // unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction opens. If this call throws, the
    // finally block is never entered, so endTransaction never runs without a matching begin.
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows from all six tables are deleted inside one transaction, and the tables themselves
      // remain. If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back every table, so either all six are emptied or none are.
      for (String table : new String[] { "sticker", "sticker_package", "message", "user", "conversation", "user_kv" }) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise the deletes are discarded.
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker()
  {
    // No table here is backed by a shadow table and no view depends on tables, so both maps are
    // empty. The tracker watches exactly the six table names listed.
    HashMap<String, String> map = new HashMap(0);
    HashMap<String, Set<String>> set = new HashMap(0);
    return new InvalidationTracker(this, map, set, new String[] { "sticker", "sticker_package", "message", "user", "conversation", "user_kv" });
  }
  
  @Override
  public ConversationDao conversationDao()
  {
    // Double-checked lazy initialisation: the unlocked read returns an existing DAO without
    // locking. Inside the lock the null check repeats, because another thread may have created the
    // DAO while this one waited. All three getters lock on this database instance, so each DAO is
    // created at most once.
    if (messageDao != null) {
      return messageDao;
    }
    synchronized (this)
    {
      if (messageDao == null) {
        messageDao = new ConversationDaoImpl(this);
      }
      return messageDao;
    }
  }
  
  @Override
  public ConversationStore stickerDao()
  {
    if (stickerDao != null) {
      return stickerDao;
    }
    synchronized (this)
    {
      if (stickerDao == null) {
        // The field typed ConversationStore is filled with a DiceRecordDaoImpl built on this
        // database, and every later call returns that same object.
        stickerDao = new DiceRecordDaoImpl(this);
      }
      return stickerDao;
    }
  }
  
  @Override
  public StickerPackageDao stickerPackageDao()
  {
    if (stickerPackageDao != null) {
      return stickerPackageDao;
    }
    synchronized (this)
    {
      if (stickerPackageDao == null) {
        stickerPackageDao = new StickerPackageDaoImpl(this);
      }
      return stickerPackageDao;
    }
  }
  
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config)
  {
    // Delegate(9) gives schema version 9, which SupportSQLite compares with the version stored in
    // the file to decide whether an upgrade runs. On open, RoomOpenHelper compares the identity
    // hash stored in the file with the first string passed after the delegate, also accepts the
    // second string, and throws if neither matches.
    RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9)
        {
          @Override
          public void createAllTables(SupportSQLiteDatabase db)
          {
            // sticker is keyed by stickerId alone, and desc is its only nullable column. Every
            // statement here uses IF NOT EXISTS, so it does not fail on a file that already has
            // the table or index.
            db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`stickerId` INTEGER NOT NULL, `uid` TEXT NOT NULL, `ord` INTEGER NOT NULL, `url` TEXT NOT NULL, `desc` TEXT, PRIMARY KEY(`stickerId`))");

            // onValidateSchema expects this unique index under exactly this name, with the columns
            // in the order uid, stickerId.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticker_uid_stickerId` ON `sticker` (`uid`, `stickerId`)");
            // sticker_package is keyed by packageId and has no index. Every column except
            // packageId and ord may be NULL, and status is TEXT here.
            db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_package` (`packageId` INTEGER NOT NULL, `ord` INTEGER NOT NULL, `authorUid` TEXT, `title` TEXT, `desc` TEXT, `fromDesc` TEXT, `status` TEXT, `cover` TEXT, `urls` TEXT, PRIMARY KEY(`packageId`))");

            // message has 23 columns keyed by the TEXT id. All 13 INTEGER columns are NOT NULL,
            // while 8 of the 10 TEXT columns allow NULL; only id and chatId do not.
            db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `localId` TEXT, `cid` TEXT, `senderUid` TEXT, `targetUid` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `mentionAll` INTEGER NOT NULL, `mentioned` INTEGER NOT NULL, `mentionListString` TEXT, `ioType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `idType` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `syncPoint` INTEGER NOT NULL, `payloadVersion` INTEGER NOT NULL, `displayTime` INTEGER NOT NULL, `invisible` INTEGER NOT NULL, `invisibleLastContent` INTEGER NOT NULL, `readReceipt` INTEGER NOT NULL, `text` TEXT, `attributes` TEXT, PRIMARY KEY(`id`))");

            // chatId and type get plain, non-unique indexes, so many messages may share a chat or
            // a type.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId` ON `message` (`chatId`)");
            // Two messages cannot share a non-null localId. SQLite treats NULLs as distinct in a
            // unique index, however, so any number of rows may leave localId NULL.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_localId` ON `message` (`localId`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_type` ON `message` (`type`)");
            // user is keyed by uid, and every profile column is nullable.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` TEXT NOT NULL, `avatar` TEXT, `decorateIcon` TEXT, `exAvatar` TEXT, `name` TEXT, `sex` TEXT, PRIMARY KEY(`uid`))");

            // conversation has 19 columns keyed by chatId. Here type is TEXT and status is
            // INTEGER, which differs from message and sticker_package, and the validation below
            // expects exactly these types.
            db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`chatId` TEXT NOT NULL, `type` TEXT, `name` TEXT, `icon` TEXT, `toUid` TEXT, `toUserAccid` TEXT, `groupId` TEXT, `lastMessageId` TEXT, `lastUpdateTime` INTEGER NOT NULL, `topWeight` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mentionCount` INTEGER NOT NULL, `ext` TEXT, `syngeneticFateFlag` INTEGER NOT NULL, `isGuest` INTEGER NOT NULL, `hasReplied` INTEGER NOT NULL, `createFrom` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");

            // user_kv stores string pairs. Because key is the primary key, inserting an existing
            // key a second time violates it, while value may be NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_kv` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The inserted string equals the identity hash passed to RoomOpenHelper, which is what
            // lets this file pass the identity check on its next open. OR REPLACE overwrites the
            // existing row instead of failing when the statement runs again.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa0d20962a8cc4775280017929bbeeea')");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase db)
          {
            // No table declares foreign keys, so the drop order does not matter, and IF EXISTS
            // means a table missing from the file is not an error.
            db.execSQL("DROP TABLE IF EXISTS `sticker`");
            db.execSQL("DROP TABLE IF EXISTS `sticker_package`");
            db.execSQL("DROP TABLE IF EXISTS `message`");
            db.execSQL("DROP TABLE IF EXISTS `user`");
            db.execSQL("DROP TABLE IF EXISTS `conversation`");
            db.execSQL("DROP TABLE IF EXISTS `user_kv`");
            // mCallbacks may be null, so it is checked before looping. The callbacks learn of the
            // destructive migration only after all six tables are gone.
            if (mCallbacks != null)
            {
              int _size = mCallbacks.size();
              for (int _i = 0; _i < _size; _i++) {
                mCallbacks.get(_i).onDestructiveMigration(db);
              }
            }
          }
          
          @Override
          public void onCreate(SupportSQLiteDatabase db)
          {
            // RoomOpenHelper runs this after createAllTables on a fresh file, so callbacks here
            // already find every table in place.
            if (mCallbacks != null)
            {
              int _size = mCallbacks.size();
              for (int _i = 0; _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(db);
              }
            }
          }
          
          @Override
          public void onOpen(SupportSQLiteDatabase db)
          {
            // mDatabase is set and the invalidation tracker initialised before any callback runs,
            // so queries made from a callback's onOpen find an open database and tracked tables.
            mDatabase = db;
            internalInitInvalidationTracker(db);
            if (mCallbacks != null)
            {
              int _size = mCallbacks.size();
              for (int _i = 0; _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(db);
              }
            }
          }
          
          @Override
          public void onPostMigrate(SupportSQLiteDatabase db)
          {
            // Runs once migrations have finished and removes Room's FTS content sync triggers from
            // the file.
            DBUtil.dropFtsSyncTriggers(db);
          }
          
          // Compares each expected table layout with the one found in the database.
          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db)
          {
            // Column arguments are the name, the declared type, the NOT NULL flag and the position
            // in the primary key, with 0 meaning not part of the key. For example, stickerId gives
            // "INTEGER", true, 1, matching `stickerId` INTEGER NOT NULL with PRIMARY
            // KEY(`stickerId`), while desc gives "TEXT", false, 0, matching the nullable desc
            // column.
            HashMap<String, TableInfo.Column> _sticker = new HashMap(5);
            _sticker.put("stickerId", new TableInfo.Column("stickerId", "INTEGER", true, 1, null, 1));
            _sticker.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
            _sticker.put("ord", new TableInfo.Column("ord", "INTEGER", true, 0, null, 1));
            _sticker.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
            _sticker.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _sticker_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _sticker_indices = new HashSet(1);
            _sticker_indices.add(new TableInfo.Index("index_sticker_uid_stickerId", true, Arrays.asList(new String[] { "uid", "stickerId" })));
            TableInfo _sticker_a = new TableInfo("sticker", _sticker, _sticker_foreignKeys, _sticker_indices);
            // TableInfo.read loads the table's layout as it exists in the file. equals then
            // compares the name, columns, foreign keys and indices, so a missing column, a changed
            // type, a different nullability or a renamed index fails the check.
            TableInfo _sticker_b = TableInfo.read(db, "sticker");
            if (!_sticker_a.equals(_sticker_b)) {
              // The first mismatching table ends validation, and later tables are not checked. The
              // message names the table and its entity class and prints both the expected and the
              // found layout.
              return new RoomOpenHelper.ValidationResult(false, "sticker(com.obvovik.base.entity.StickerEntity).\n Expected:\n" + _sticker_a + "\n Found:\n" + _sticker_b);
            }
            HashMap<String, TableInfo.Column> _sticker_package = new HashMap(9);
            _sticker_package.put("packageId", new TableInfo.Column("packageId", "INTEGER", true, 1, null, 1));
            _sticker_package.put("ord", new TableInfo.Column("ord", "INTEGER", true, 0, null, 1));
            _sticker_package.put("authorUid", new TableInfo.Column("authorUid", "TEXT", false, 0, null, 1));
            _sticker_package.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            _sticker_package.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
            _sticker_package.put("fromDesc", new TableInfo.Column("fromDesc", "TEXT", false, 0, null, 1));
            _sticker_package.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
            _sticker_package.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
            _sticker_package.put("urls", new TableInfo.Column("urls", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _sticker_package_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _sticker_package_indices = new HashSet(0);
            TableInfo _sticker_package_a = new TableInfo("sticker_package", _sticker_package, _sticker_package_foreignKeys, _sticker_package_indices);
            TableInfo _sticker_package_b = TableInfo.read(db, "sticker_package");
            if (!_sticker_package_a.equals(_sticker_package_b)) {
              return new RoomOpenHelper.ValidationResult(false, "sticker_package(com.obvovik.base.entity.StickerPackage).\n Expected:\n" + _sticker_package_a + "\n Found:\n" + _sticker_package_b);
            }
            // The 23 entries mirror the CREATE TABLE for message column by column, and the map
            // capacity matches that count.
            HashMap<String, TableInfo.Column> _message = new HashMap(23);
            _message.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            _message.put("localId", new TableInfo.Column("localId", "TEXT", false, 0, null, 1));
            _message.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, 1));
            _message.put("senderUid", new TableInfo.Column("senderUid", "TEXT", false, 0, null, 1));
            _message.put("targetUid", new TableInfo.Column("targetUid", "TEXT", false, 0, null, 1));
            _message.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            _message.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
            _message.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
            _message.put("mentionAll", new TableInfo.Column("mentionAll", "INTEGER", true, 0, null, 1));
            _message.put("mentioned", new TableInfo.Column("mentioned", "INTEGER", true, 0, null, 1));
            _message.put("mentionListString", new TableInfo.Column("mentionListString", "TEXT", false, 0, null, 1));
            _message.put("ioType", new TableInfo.Column("ioType", "INTEGER", true, 0, null, 1));
            _message.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
            _message.put("idType", new TableInfo.Column("idType", "INTEGER", true, 0, null, 1));
            _message.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, 1));
            _message.put("syncPoint", new TableInfo.Column("syncPoint", "INTEGER", true, 0, null, 1));
            _message.put("payloadVersion", new TableInfo.Column("payloadVersion", "INTEGER", true, 0, null, 1));
            _message.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", true, 0, null, 1));
            _message.put("invisible", new TableInfo.Column("invisible", "INTEGER", true, 0, null, 1));
            _message.put("invisibleLastContent", new TableInfo.Column("invisibleLastContent", "INTEGER", true, 0, null, 1));
            _message.put("readReceipt", new TableInfo.Column("readReceipt", "INTEGER", true, 0, null, 1));
            _message.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
            _message.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _message_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _message_indices = new HashSet(3);
            // The three expected indices must match the three CREATE INDEX statements by name,
            // uniqueness and column list; only index_message_localId is unique.
            _message_indices.add(new TableInfo.Index("index_message_chatId", false, Arrays.asList(new String[] { "chatId" })));
            _message_indices.add(new TableInfo.Index("index_message_localId", true, Arrays.asList(new String[] { "localId" })));
            _message_indices.add(new TableInfo.Index("index_message_type", false, Arrays.asList(new String[] { "type" })));
            TableInfo _message_a = new TableInfo("message", _message, _message_foreignKeys, _message_indices);
            TableInfo _message_b = TableInfo.read(db, "message");
            // Example: a file whose message table lacks readReceipt reads back 22 columns against
            // the 23 expected, so this returns false with both layouts printed, and user,
            // conversation and user_kv go unchecked.
            if (!_message_a.equals(_message_b)) {
              return new RoomOpenHelper.ValidationResult(false, "message(com.obvovik.base.entity.MessageEntity).\n Expected:\n" + _message_a + "\n Found:\n" + _message_b);
            }
            HashMap<String, TableInfo.Column> _user = new HashMap(6);
            _user.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
            _user.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
            _user.put("decorateIcon", new TableInfo.Column("decorateIcon", "TEXT", false, 0, null, 1));
            _user.put("exAvatar", new TableInfo.Column("exAvatar", "TEXT", false, 0, null, 1));
            _user.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _user.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _user_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _user_indices = new HashSet(0);
            TableInfo _user_a = new TableInfo("user", _user, _user_foreignKeys, _user_indices);
            TableInfo _user_b = TableInfo.read(db, "user");
            if (!_user_a.equals(_user_b)) {
              return new RoomOpenHelper.ValidationResult(false, "user(com.obvovik.base.entity.UserEntity).\n Expected:\n" + _user_a + "\n Found:\n" + _user_b);
            }
            HashMap<String, TableInfo.Column> _conversation = new HashMap(19);
            _conversation.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, 1));
            _conversation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            _conversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            _conversation.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
            _conversation.put("toUid", new TableInfo.Column("toUid", "TEXT", false, 0, null, 1));
            _conversation.put("toUserAccid", new TableInfo.Column("toUserAccid", "TEXT", false, 0, null, 1));
            _conversation.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
            _conversation.put("lastMessageId", new TableInfo.Column("lastMessageId", "TEXT", false, 0, null, 1));
            _conversation.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
            _conversation.put("topWeight", new TableInfo.Column("topWeight", "INTEGER", true, 0, null, 1));
            _conversation.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
            _conversation.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
            _conversation.put("mentionCount", new TableInfo.Column("mentionCount", "INTEGER", true, 0, null, 1));
            _conversation.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
            _conversation.put("syngeneticFateFlag", new TableInfo.Column("syngeneticFateFlag", "INTEGER", true, 0, null, 1));
            _conversation.put("isGuest", new TableInfo.Column("isGuest", "INTEGER", true, 0, null, 1));
            _conversation.put("hasReplied", new TableInfo.Column("hasReplied", "INTEGER", true, 0, null, 1));
            _conversation.put("createFrom", new TableInfo.Column("createFrom", "TEXT", false, 0, null, 1));
            _conversation.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _conversation_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _conversation_indices = new HashSet(0);
            TableInfo _conversation_a = new TableInfo("conversation", _conversation, _conversation_foreignKeys, _conversation_indices);
            TableInfo _conversation_b = TableInfo.read(db, "conversation");
            if (!_conversation_a.equals(_conversation_b)) {
              return new RoomOpenHelper.ValidationResult(false, "conversation(com.obvovik.base.entity.ConversationEntity).\n Expected:\n" + _conversation_a + "\n Found:\n" + _conversation_b);
            }
            // key alone forms the primary key, with position 1.
            HashMap<String, TableInfo.Column> _user_kv = new HashMap(2);
            _user_kv.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
            _user_kv.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _user_kv_foreignKeys = new HashSet(0);
            HashSet<TableInfo.Index> _user_kv_indices = new HashSet(0);
            TableInfo _user_kv_a = new TableInfo("user_kv", _user_kv, _user_kv_foreignKeys, _user_kv_indices);
            TableInfo _user_kv_b = TableInfo.read(db, "user_kv");
            if (!_user_kv_a.equals(_user_kv_b)) {
              return new RoomOpenHelper.ValidationResult(false, "user_kv(com.obvovik.base.entity.UserKvEntity).\n Expected:\n" + _user_kv_a + "\n Found:\n" + _user_kv_b);
            }
            // All six tables matched their expected layouts, so the open continues.
            return new RoomOpenHelper.ValidationResult(true, null);
          }

          // Nothing needs to happen before migrations run.
          @Override
          public void onPreMigrate(SupportSQLiteDatabase db) {}
        }, "aa0d20962a8cc4775280017929bbeeea", "1e0332e9d32a696ba126bd568311db94");
    
    // This null check runs only after the RoomOpenHelper is built, but still before any file is
    // opened. A null context fails here with IllegalArgumentException.
    Context context = config.context;
    String databaseName = config.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Passing openHelper as the callback is what makes the Delegate's create, open and validation
    // hooks run when the factory's helper opens the file. config.name is passed through unchanged
    // as the database name.
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(configuration);
  }
}
