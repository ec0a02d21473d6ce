/*
 * Renders an admin or system chat message as HTML in one EmojiTextView and sends taps on it to the
 * item's action. createView inflates the layout, keeps the text view and attaches the shared click
 * listener. showData then sets the text, text colour and background tint, and stores the item as
 * the view's tag. On a tap, the companion handler reads that tag back and runs the item's action
 * unless the tag is missing or the action is MessagePayload.EMPTY. A tap therefore does nothing
 * until showData has bound an item.
 */
package app.chat.item

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.message.ColoredTextItem
import app.input.state.MessagePayload
import app.room.effect.TextViewUtil
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.urlDecode

class AdminMessageViewHolder : BaseLayoutChatItem() {
    /**
     * Stays null until createView finds the view, and showData skips all binding while it is null.
     */
    private var messageView: EmojiTextView? = null

    override fun showData(position: Int, itemData: Any) {
        val item = itemData as ColoredTextItem
        messageView?.run {
            val text = item.text
            val json = item.message.extras
            // URL-decoding applies to scene "cupid-system", or to scene "cupid" when lastContent
            // contains the given phrase. Any other scene passes item.text through unchanged.
            val isDecodeText = json.optString("systemScene") == "cupid-system" || (json.optString("systemScene") == "cupid" && json.optString("lastContent").contains("领取丘比特红包"))
            // Decoded text has each occurrence of the surrogate-pair character replaced by an img
            // tag naming cupid_message_detail_ic. The last argument is R.color.common_link for
            // family or group items and 0 otherwise.
            TextViewUtil.setHtmlText(this, if (isDecodeText) urlDecode(item.text).replace("\uD83D\uDE0A", "<img src='cupid_message_detail_ic' />") else text, if (item.isFamilyOrGroup) R.color.common_link else 0)
            // A sender id of "99996" replaces item.textColor with the family-label guest colour.
            if ("99996" == item.message.senderId) {
                setTextColor(getColorRes(R.color.chat_message_family_label_guest))
            } else {
                setTextColor(item.textColor)
            }
            // The existing background is tinted in place, depending on its drawable type. Any
            // other drawable type keeps its current colour.
            when (val drawable = background) {
                is ShapeDrawable -> {
                    drawable.paint.color = item.backgroundColor
                }
                is GradientDrawable -> {
                    drawable.setColor(item.backgroundColor)
                }
                is ColorDrawable -> {
                    drawable.color = item.backgroundColor
                }
                else -> {
                }
            }
            // onItemClick reads this tag back, so without it taps are ignored.
            setViewTagSimple(this, item)
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = layoutInflater.inflate(R.layout.item_chat_admin, parent, false)
        messageView = itemView?.findViewById(R.id.chat_message_admin)
        messageView?.setOnClickListener(clickListener)
        return itemView
    }

    override fun getLayoutId(): Int = R.layout.item_chat_admin

    companion object {
        /**
         * One listener in the companion serves every holder, because all it needs comes from the
         * clicked view's tag.
         */
        private val clickListener = View.OnClickListener { onItemClick(it) }
        private fun onItemClick(view: View) {
            ClickTracker.trackViewClick(view)
            val item: ColoredTextItem? = getTagCached(view)
            if (item == null || item.action == MessagePayload.EMPTY) {
                return
            }
            item.action.execute()
        }
    }
}
