package com.obvovik.base

import androidx.room.Room
import androidx.room.RoomDatabase
import e.i0.app.conversation.ConversationDao
import e.i0.app.conversation.ConversationStore
import e.i0.app.conversation.DiceRecordDaoImpl
import e.i0.app.init.ActivityHolder
import shared.common.app.conversation.StickerPackageDao

/**
 * Each user's own database ("app_<uid>.db"), opened once per uid until [release].
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun stickerDao(): ConversationStore

    abstract fun stickerPackageDao(): StickerPackageDao

    abstract fun conversationDao(): ConversationDao

    /** The message store. */
    fun conversationStore(): DiceRecordDaoImpl = messageDao()

    fun messageDao(): DiceRecordDaoImpl = stickerDao() as DiceRecordDaoImpl

    companion object {
        private val databases = HashMap<String, AppDatabase>()

        @JvmStatic
        @Synchronized
        fun forUser(uid: String): AppDatabase = databases.getOrPut(uid) {
            // the app reads conversations on the main thread (ConversationManager.getConversation)
            Room.databaseBuilder(ActivityHolder.getInstance().application, AppDatabase::class.java, "app_$uid.db")
                .allowMainThreadQueries().build()
        }

        @JvmStatic
        @Synchronized
        fun release(uid: String) {
            databases.remove(uid)?.close()
        }
    }
}
