/*
 * Supplies the diff logic for lists of conversation items. For each old/new list pair the factory
 * builds a ConversationDiffCallback, and it owns one ListDiffer created with the factory itself.
 * disposables and diffHelper both return that same differ instance. Two rows count as the same
 * item when they are equal or share a view type. Their contents match when the old item's
 * isSameContent says so.
 */
package app.conversation.diff

import app.conversation.item.BaseConversationItem
import common.list.diff.BaseDiffCallback
import common.list.diff.BaseDiffFactory
import app.shared.base.view.list.diff.adapter.ListDiffer

class DiffCallbackFactory<T> : BaseDiffFactory<BaseConversationItem>() {
    val differ = ListDiffer(this)

    /** differ under the names the conversation screens use. */
    val disposables get() = differ
    val diffHelper get() = differ

    override fun createDiffCallback(
        oldList: List<BaseConversationItem>?,
        newList: List<BaseConversationItem>?
    ): BaseDiffCallback<BaseConversationItem> {
        return ConversationDiffCallback(oldList, newList)
    }

    class ConversationDiffCallback(
        oldList: List<BaseConversationItem>?,
        newList: List<BaseConversationItem>?
    ) : BaseDiffCallback<BaseConversationItem>(oldList, newList) {

        override fun areItemsTheSame(oldItem: BaseConversationItem?, newItem: BaseConversationItem?): Boolean {
            // A null old item never matches. Otherwise any two items with the same view type
            // match, for example two different ConversationItems, which both report 1.
            return oldItem?.run { (this == newItem) || (newItem != null && viewType == newItem.viewType) } ?: false
        }

        override fun areContentsTheSame(oldItem: BaseConversationItem?, newItem: BaseConversationItem?): Boolean {
            // A null old item yields false. A null new item is passed on to the subclass's
            // isSameContent, which decides.
            return oldItem?.isSameContent(newItem) ?: false
        }
    }
}
