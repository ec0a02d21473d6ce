/*
 * Shows an UnknownItem's text as plain text in the admin message layout, with no click handling,
 * colours or tag. createView must run first, because showData changes nothing until the text view
 * has been stored.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.message.UnknownItem
import com.weldeto.haitangjiaoyou.R

class SimpleAdminMessageViewHolder : BaseLayoutChatItem() {
    private var messageView: EmojiTextView? = null

    override fun showData(position: Int, itemData: Any) {
        val item = itemData as UnknownItem
        messageView?.run {
            messageView!!.text = item.text
        }

    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = layoutInflater.inflate(R.layout.item_chat_admin, parent, false)
        messageView = itemView.findViewById(R.id.chat_message_admin)
        return itemView
    }

    override fun getLayoutId(): Int = R.layout.item_chat_admin

}
