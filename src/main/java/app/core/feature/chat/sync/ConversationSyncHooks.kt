package app.core.feature.chat.sync

import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache

/**
 * Runs before a vendor chat sync: the stored conversations are loaded and their sessions registered,
 * so the sync finds the chat of each session.
 */
object ConversationSyncHooks {
    @JvmStatic
    fun beforeSync() {
        ConversationManager.reloadConversations()
        ConversationManager.getConversations().forEach { SessionMappingCache.INSTANCE.register(it) }
    }
}
