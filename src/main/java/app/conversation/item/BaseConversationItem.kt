/*
 * Base for conversation list rows, giving them a shared order and a content check used in diffing.
 * compareTo walks sort keys 1 and 2 in turn, and larger keys sort first. Here key 2 is always 0,
 * so only subclasses that override it break ties. Subclasses supply isSameContent and may report
 * an unread count, which defaults to 0.
 */
package app.conversation.item

import app.chat.notification.ConversationViewTypeRegistry
import app.user.experiment.UserExperiments
import app.list.ViewTypeItem

abstract class BaseConversationItem : Comparable<Any?>, ViewTypeItem {

    override fun compareTo(other: Any?): Int {
        // Throws if other is null or not a BaseConversationItem, so every item being sorted must
        // derive from this class.
        val b = other as BaseConversationItem
        for (i in 1..2) {
            val myKey = getSortKey(i)
            val otherKey = b.getSortKey(i)
            // The comparison is reversed. If this key is 3 and the other's is 1, the result is -1,
            // so this item sorts first.
            val result = if (otherKey < myKey) -1 else if (otherKey == myKey) 0 else 1
            if (result == 0) {
                continue
            }
            return result
        }
        return 0
    }

    open fun getSortKey(i: Int): Long {
        return if (i == 1) {
            (if (this is ConversationItem) {
                // Unread chats and those whose gift countdown is not expired get key 2. Every
                // other item takes its view type's registry entry, narrow or wide depending on the
                // experiment flag.
                if (hasUnread || !cardiacRelation.giftCountDown.isExpiredByServers) {
                    2
                } else {
                    if (UserExperiments.isCupidCommercializedAndOrganizeChatList) {
                        ConversationViewTypeRegistry.spanSizesNarrow[viewType]
                    } else {
                        ConversationViewTypeRegistry.spanSizesWide[viewType]
                    }
                }
            } else {
                if (UserExperiments.isCupidCommercializedAndOrganizeChatList) {
                    ConversationViewTypeRegistry.spanSizesNarrow[viewType]
                } else {
                    ConversationViewTypeRegistry.spanSizesWide[viewType]
                }
            }).toLong()
        } else 0
    }

    abstract fun isSameContent(b: BaseConversationItem?): Boolean

    open val unreadCount: Int
        get() = 0
}
