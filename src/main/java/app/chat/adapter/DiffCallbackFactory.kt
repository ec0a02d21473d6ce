/*
 * Supplies the diff callback for chat message lists: each old/new list pair becomes an
 * ItemDiffCallback, and the differ field is built around this same factory.
 */
package app.chat.adapter

import common.list.diff.BaseDiffCallback
import common.list.diff.BaseDiffFactory
import chat.messages.ItemDiffCallback
import app.chat.message.item.message.ChatMessageItem
import app.shared.base.view.list.diff.adapter.ListDiffer

class DiffCallbackFactory : BaseDiffFactory<ChatMessageItem>() {
    /**
     * ListDiffer is constructed with this factory during initialization, so createDiffCallback
     * below is the factory it holds.
     */
    val differ = ListDiffer(this)

    override fun createDiffCallback(oldList: List<ChatMessageItem>, newList: List<ChatMessageItem>): BaseDiffCallback<ChatMessageItem> {
        return ItemDiffCallback(oldList, newList)
    }
}
