/*
 * Wraps an emoji key as a list item of view type 0; of simply calls the constructor.
 */
package app.chat.message.item.emoji

import app.list.ViewTypeItem

class EmojiItem(val emojiKey: String) : ViewTypeItem {

    val emoji: String
        get() = emojiKey

    override fun getViewType(): Int {
        return 0
    }

    companion object {

        fun of(emojiKey: String): EmojiItem {
            return EmojiItem(emojiKey)
        }
    }
}
