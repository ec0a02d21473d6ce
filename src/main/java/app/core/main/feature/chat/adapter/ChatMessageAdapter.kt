package app.core.main.feature.chat.adapter

import app.chat.message.item.message.ChatMessageItem
import app.core.base.ui.list.paging.adapter.DiffListAdapter
import app.list.MultiTypeAdapter

/**
 * The message list of the family chat; new lists arrive through updater.
 */
class ChatMessageAdapter : MultiTypeAdapter<ChatMessageItem>() {
    val updater = DiffListAdapter(this)

    fun dataCount(): Int = items?.size ?: 0

    /** The shown messages (the airdrop click looks its message up here). */
    val shownMessages: List<ChatMessageItem>? get() = items
}
