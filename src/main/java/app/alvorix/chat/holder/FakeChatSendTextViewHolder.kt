/*
 * Displays outgoing text in a simulated chat, paired with the signed-in user's avatar. createView
 * caches the text and avatar views, and showData needs those fields set first. The avatar always
 * comes from the current session, never from the message's own avatar field.
 */
package app.alvorix.chat.holder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import app.image.AvatarRequest
import app.alvorix.chat.model.FakeChatSendTextMessage
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.user.UserSession

class FakeChatSendTextViewHolder: ViewHolderBase() {

    private var textView: EmojiTextView? = null
    private var avatarView: UserAvatarDraweeView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_fake_chat_send_text, parent, false)
        textView = view.findViewById(R.id.chat_message_text)
        avatarView = view.findViewById(R.id.chat_message_avatar)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // Unlike the receive holder, this cast is non-null, so binding null throws instead of
        // clearing the row.
        val item = data as FakeChatSendTextMessage
        textView?.let {
            it.text = item.message
        }
        // A new avatar request is built from the current session on every bind, with 40 passed to
        // setUserAvatarFit.
        val builder = AvatarRequest.Builder()
        builder.setUserAvatarFit(UserSession.CurrentUserHolder.userSession, 40)
        AvatarBinder.bind(avatarView, builder.build())
    }
}
