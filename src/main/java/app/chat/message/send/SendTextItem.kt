/*
 * Renders an outgoing text message. For group chats it builds a spannable from the raw text and
 * adds user spans for an at-all mention and for each listed user. Other chats have their text
 * converted from HTML into a spannable instead. Link movement is set so clickable spans respond to
 * taps.
 */
package app.chat.message.send

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.item.BaseSendChatItem
import app.room.effect.TextViewUtil
import chat.message.item.ChatMessageTextItem
import com.weldeto.haitangjiaoyou.R

class SendTextItem : BaseSendChatItem() {

    private var messageText: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        messageText = view.findViewById(R.id.chat_message_text)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val msg = data as ChatMessageTextItem
        super.bindItem(position, msg)

        val tv = mCurrentView.findViewById<EmojiTextView>(com.obvovik.lanling.R.id.chat_message_text)

        val string = if (msg.message.chatInfo.isGroup) {
            // 群聊@
            val spannable = SpannableStringBuilder.valueOf(msg.text)
            if (msg.message.chatInfo.isAtAll) {
                // Passes a null user for the at-all mention and runs before the per-user loop.
                // Each search pattern ends with a trailing space, so "@name " must appear with
                // that space in the text to match.
                msg.setUserSpans(spannable, "@全体成员 ", null)
            }

            msg.message.chatInfo.users.forEach { user ->
                msg.setUserSpans(spannable, "@${user.name} ", user)
            }

            spannable
        } else {
            TextViewUtil.htmlToSpannable(msg.text, 0)
        }
        tv.text = string

        tv.movementMethod = if (msg.message.chatInfo.isGroup) LinkMovementMethod.getInstance() else LinkMovementMethod.getInstance()
    }

    override fun getLayoutId(): Int = R.layout.item_chat_send_text
}
