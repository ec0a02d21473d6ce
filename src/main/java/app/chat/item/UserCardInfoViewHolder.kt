/*
 * Shows one text line from a user card's info list. createView inflates a layout whose root must
 * itself be an EmojiTextView and must contain text_view, and wraps both in an EmojiPairBinding.
 * showData writes the item's text to the binding's text field.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import user.profile.card.UserProfile
import app.databinding.EmojiPairBinding
import com.weldeto.haitangjiaoyou.R
import app.list.DataRowHolder

class UserCardInfoViewHolder : DataRowHolder<UserProfile.InfoItem>() {

    lateinit var viewBinding: EmojiPairBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(
            R.layout.item_chat_message_user_card_info,
            parent,
            false
        )
        // A missing text_view throws here, when the view is created, rather than later during
        // binding.
        val textView = view.findViewById<EmojiTextView>(R.id.text_view)
            ?: throw NullPointerException("Missing required view with ID: textView")
        // The cast throws a ClassCastException if the layout's root is not an EmojiTextView.
        viewBinding = EmojiPairBinding(view as EmojiTextView, textView)
        return viewBinding.root
    }

    override fun showData(position: Int, itemData: UserProfile.InfoItem) {
        itemData.apply {
            // Inside apply, the right-hand text resolves to itemData's own text property.
            viewBinding.text.text = text
        }
    }
}
