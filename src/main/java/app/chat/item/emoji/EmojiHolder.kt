/*
 * Shows one emoji in a grid cell. showData puts the emoji key into the text view and stores the
 * item on it. A click reads the item back from the view and posts a ChatEmojiCheckEvent for it.
 */
package app.chat.item.emoji

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.emoji.EmojiItem
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import app.list.DataRowHolder
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class EmojiHolder : DataRowHolder<EmojiItem>() {
    private var emojiView: EmojiTextView? = null

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        val view = layoutInflater.inflate(R.layout.item_chat_emoji_grid, parent, false)
        emojiView = view.findViewById(R.id.chat_emoji)
        emojiView?.onClick(clickListener)
        return view
    }

    override fun showData(position: Int, itemData: EmojiItem) {
        emojiView?.text = itemData.emojiKey
        emojiView?.setViewTagSimple(itemData)
    }

    companion object {
        /**
         * One listener in the companion object serves every holder. This works because it keeps no
         * state and takes the item from the clicked view's tag.
         */
        private val clickListener =
            View.OnClickListener { onEmojiClick(it) }

        private fun onEmojiClick(v: View) {
            ClickTracker.trackClick(v)
            val item = v.tag as EmojiItem? ?: return
            ChatEmojiCheckEvent.create(item).post()
        }
    }
}
