/*
 * Notice row with view type 3 whose content always counts as unchanged.
 */
package app.conversation.item

class SystemNoticeItem : BaseConversationItem() {
    override fun isSameContent(b: BaseConversationItem?): Boolean {
        return true
    }

    override fun getViewType(): Int =
        3
}
