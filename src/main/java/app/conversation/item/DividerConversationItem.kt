/*
 * A list item of view type 4 that counts as same content as any other item, null included.
 */
package app.conversation.item

class DividerConversationItem : BaseConversationItem() {
    override fun getViewType(): Int = 4
    override fun isSameContent(other: BaseConversationItem?) = true
}
