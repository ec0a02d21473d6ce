/*
 * A zero-unread placeholder item of view type 8.
 */
package app.conversation.item

class EmptyConversationItem : BaseConversationItem() {
    override val unreadCount = 0

    override fun getViewType(): Int = 8

    /**
     * Matches any non-null item with zero unread, not only another EmptyConversationItem; null
     * never matches.
     */
    override fun isSameContent(other: BaseConversationItem?)= other != null && other.unreadCount == 0
}
