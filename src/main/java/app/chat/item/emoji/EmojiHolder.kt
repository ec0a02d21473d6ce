package app.chat.item.emoji

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.emoji.EmojiItem
import app.tracker.ClickTracker
import app.util.setClickListenerWrapped
import app.util.setViewTagSimple
import app.util.tagCached
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import framework.core.base.widget.list.BaseViewHolder2

class EmojiHolder : BaseViewHolder2<EmojiItem>() {
    private var emojiView: EmojiTextView? = null

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        val view = layoutInflater.inflate(R.layout.item_chat_emoji_grid, parent, false)
        emojiView = view.findViewById(R.id.chat_emoji)
        emojiView?.setClickListenerWrapped(clickListener)
        return view
    }

    override fun showData(position: Int, itemData: EmojiItem) {
        emojiView?.text = itemData.emojiKey
        // Text and tag are set together, so a tap on a reused view posts this item, not one bound
        // earlier.
        emojiView?.setViewTagSimple(itemData)
    }

    companion object {
        /**
         * One listener shared by every EmojiHolder; it keeps no holder reference, so the tapped
         * item must come from the view tag.
         */
        private val clickListener =
            View.OnClickListener { onEmojiClick(it) }

        private fun onEmojiClick(v: View) {
            ClickTracker.trackClick(v)
            val item = v.tagCached as EmojiItem? ?: return
            ChatEmojiCheckEvent.create(item).post()
        }
    }
}
