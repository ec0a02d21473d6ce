/*
 * Compares two chat message lists for a list-diff calculation.
 */
package chat.messages

import android.text.TextUtils
import common.list.diff.BaseDiffCallback
import app.chat.message.item.message.ChatMessageItem
import app.chat.message.item.message.TacitQuestionItem
import app.chat.message.item2.AirdropMessageItem
import chat.message.item.ChatMessageAirdropItem

class ItemDiffCallback(oldList: List<ChatMessageItem>, newList: List<ChatMessageItem>) :
    BaseDiffCallback<ChatMessageItem>(oldList, newList) {
    override fun areItemsTheSame(oldItem: ChatMessageItem, newItem: ChatMessageItem): Boolean {
        // Any two items with the same viewType count as the same item, whatever message they hold.
        return oldItem.viewType == newItem.viewType
    }

    /**
     * Other items are unchanged if their messages are equal, or if both share the same non-empty
     * msgId. For example, msgId "a" on both sides counts as unchanged even when other fields
     * differ. An empty msgId falls back to equality alone.
     */
    override fun areContentsTheSame(oldItem: ChatMessageItem, newItem: ChatMessageItem): Boolean {
        // These item types are never treated as unchanged
        return if (oldItem is ChatMessageAirdropItem || oldItem is AirdropMessageItem || oldItem is TacitQuestionItem) false else oldItem.message == newItem.message || !TextUtils.isEmpty(
            oldItem.message.msgId
        ) && TextUtils.equals(
            oldItem.message.msgId,
            newItem.message.msgId
        )
    }
}
