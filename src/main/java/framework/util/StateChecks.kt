package framework.util

import chat.paging.MessageListCache

/** Checks made where the message lists are changed. */
object StateChecks {
    /** The caller must hold the write lock of the message lists. */
    fun verify() {
        check(MessageListCache.instance.writeLock.isHeldByCurrentThread) { "message lists changed without the write lock" }
    }
}
