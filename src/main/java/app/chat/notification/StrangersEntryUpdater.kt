/*
 * Refreshes the preview line of the strangers entry row from a message shared through an
 * ObjectRef. refresh loads the message for the item's chat key into the ref, and onUpdate reads it
 * back to set the text and color. While the ref is null, because nothing has been loaded or no
 * message was found, the row stays unchanged.
 */
package app.chat.notification

import app.user.UserSession
import im.chat.message.ChatMessageManager
import app.input.state.ChatMessage
import app.conversation.item.ConversationItem
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.conversation.viewholder.MainStrangersEntryViewHolder
import lib.common.base.task.MainHandler
import kotlin.jvm.internal.Ref

class StrangersEntryUpdater(
    val conversationRef: Ref.ObjectRef<ChatMessage?>,
    val item: ConversationItem,
    val viewHolder: MainStrangersEntryViewHolder
) : MainHandler() {
    override fun onUpdate(visible: Boolean) {
        val message = conversationRef.element
        if (message != null) {
            val isFamilyChat = UserSession.isFamilyMessage(message.type)
            // The shown text is item.conversation.text converted from HTML; the loaded message
            // only decides which format applies.
            val spannable = TextViewUtil.htmlToSpannable(item.conversation.text.toString(), 0)
            // Other messages show the converted text alone. Family messages put the user's name in
            // front through a format string.
            if (!isFamilyChat) {
                viewHolder.viewBinding.emojiText.setText(spannable)
            } else {
                viewHolder.viewBinding.emojiText.setText(
                    CommonUtils.getStringRes(
                        R.string.main_conversation_family_item_last_content_placeholder,
                        item.user.name, spannable
                    )
                )
            }
            // cursor holds a color here; -1 means none is set and falls back to the secondary text
            // color.
            val color = item.conversation.cursor
            viewHolder.viewBinding.emojiText.setTextColor(if (color != -1) color else CommonUtils.getColorRes(R.color.colorSecondaryText))
        }
    }

    override fun refresh() {
        conversationRef.element = ChatMessageManager.loadMessage(item.entity.chatKey)
    }
}
