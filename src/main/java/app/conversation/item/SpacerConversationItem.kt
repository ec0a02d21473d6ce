/*
 * A view type 9 item that never reports same content and returns its sortKey as unreadCount.
 */
package app.conversation.item

class  SpacerConversationItem(val sortKey: Int) : BaseConversationItem() {
    override fun getViewType(): Int = 9
    override fun isSameContent(other: BaseConversationItem?) = false
    override val unreadCount: Int
        get() = sortKey
}
