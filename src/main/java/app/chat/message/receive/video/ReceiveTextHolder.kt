/*
 * Renders a received text message with an optional reward row. Views are reached through synthetic
 * accessors on mCurrentView, not through fields cached in createView. When mentions are enabled
 * the text gets a clickable span for each mention; otherwise the text is parsed as HTML into
 * spans.
 */
package app.chat.message.receive.video

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.AvatarBinder
import app.chat.item.BaseChatItem
import app.chat.message.item2.TextMessageItem
import app.room.effect.TextViewUtil
import com.weldeto.haitangjiaoyou.R
import kotlinx.android.synthetic.main.item_chat_receive_text.view.*

/**
 * 聊天消息 收到文字
 *
 */
class ReceiveTextHolder : BaseChatItem() {
    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_text
    }

    // Adds nothing to the base inflation, since views are read through mCurrentView on each bind.
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return super.createView(layoutInflater, parent)
    }

    override fun showData(position: Int, item: Any?) {
        val msgItem = item as TextMessageItem
        super.bindItem(position, msgItem)
        // Null or empty reward text hides the row, but the text, colour and icon are still bound.
        mCurrentView.reward_layout.visibility =
            if (TextUtils.isEmpty(msgItem.rewardInfo.text)) View.GONE else View.VISIBLE
        mCurrentView.reward_desc.text = msgItem.rewardInfo.text
        mCurrentView.reward_desc.setTextColor(msgItem.rewardInfo.textColor)
        AvatarBinder.bind(mCurrentView.reward_icon, msgItem.rewardInfo.icon)
        Log.w("BuglyLogUtil", "class: ChatMessageReceiveTextViewHolder  ,key: setSpan  ,line: 33")
        // With mentions on, the raw text is copied into a builder and each mention string, "@全体成员
        // " for mentionAll and "@name " per mentioned user, is passed to setClickableSpan with the
        // user, or null for everyone.
        val spanned: SpannableStringBuilder = if (msgItem.message.mention.isEnabled()){
            SpannableStringBuilder.valueOf(msgItem.text).also {
                if (msgItem.message.mention.mentionAll) {
                    msgItem.setClickableSpan(it,"@${"全体成员"} ", null)
                }
                msgItem.message.mention.mentionUsers.forEach { user ->
                    msgItem.setClickableSpan(it,"@${user.name} ",user)
                }
            }
        } else {
            TextViewUtil.htmlToSpannable(msgItem.text, 0)
        }
        mCurrentView.chat_message_text.text = spanned
        // LinkMovementMethod is what lets clickable spans in the text receive taps; without it the
        // mention and link spans would not respond.
        mCurrentView.chat_message_text.movementMethod =
            if (msgItem.message.mention.isEnabled()){
                LinkMovementMethod.getInstance()
            } else {
                LinkMovementMethod.getInstance()
            }
    }
}
