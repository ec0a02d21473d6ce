package app.chat.item

import app.chat.message.item.message.ChatMessageItem
import app.list.BaseViewHolder2

abstract class BaseChatItem3<T : ChatMessageItem> : BaseViewHolder2<T>() {
    abstract val viewType: Int
    /**
     * Read-only access to the inherited mItemData, typed as T.
     */
    val itemData: T
        get() = mItemData
}
