/*
 * Displays incoming text in a simulated chat. createView caches the emoji-capable text view, and
 * showData writes the bound message's text into it, ignoring the message's avatar field.
 */
package app.alvorix.chat.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.alvorix.chat.model.FakeChatReceiveTextMessage
import com.weldeto.haitangjiaoyou.R

class FakeChatReceiveTextViewHolder: ViewHolderBase() {

    private var textView: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_fake_chat_receive_text, parent, false)
        textView = view.findViewById(R.id.chat_message_text)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // The nullable cast lets a null item clear the text, because item?.message is then null.
        // An item of another type throws ClassCastException.
        val item = data as FakeChatReceiveTextMessage?
        textView?.let {
            it.text = item?.message
        }
    }

}
