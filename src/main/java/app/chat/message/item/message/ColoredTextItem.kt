/*
 * Builds a text bubble whose text, link and action come from the payload and whose colours come
 * from attrs, falling back to resources picked by chat kind. Both colours follow the same rule: an
 * empty string, or one that Color.parseColor rejects, gives the default, so a bad value never
 * throws out of the constructor.
 */
package app.chat.message.item.message

import android.graphics.Color
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils

class ColoredTextItem(message: ChatMessage) : ChatMessageItem(message) {
    val text: String
    val textColor: Int
    val backgroundColor: Int
    val url: String
    val action: MessagePayload.Action

    init {
        text = message.payload.text
        // Admin colours apply outside family, group and chat-room chats; for example, a chat room
        // gets the group admin colours.
        val isAdmin = !isFamilyOrGroup && !isChatRoom
        val textColorString = attrs.optString("textColor")
        this.textColor = if (textColorString.isEmpty()) {
            CommonUtils.getColorRes(if (isAdmin) R.color.chat_message_admin else R.color.chat_message_group_admin)
        } else {
            try {
                // Accepts forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives opaque red,
                // 0xFFFF0000.
                Color.parseColor(textColorString)
            } catch (ignore: Throwable) {
                CommonUtils.getColorRes(if (isAdmin) R.color.chat_message_admin else R.color.chat_message_group_admin)
            }
        }
        val backgroundColorString = attrs.optString("backgroundColor")
        this.backgroundColor = if (backgroundColorString.isEmpty()) {
            CommonUtils.getColorRes(if (isAdmin) R.color.chat_message_admin_background else R.color.chat_message_group_admin_background)
        } else {
            try {
                Color.parseColor(backgroundColorString)
            } catch (ignore: Throwable) {
                CommonUtils.getColorRes(if (isAdmin) R.color.chat_message_admin_background else R.color.chat_message_group_admin_background)
            }
        }
        url = message.payload.url
        action = message.payload.actionWrapper.action
    }

    override fun getViewType(): Int {
        return 1
    }

    companion object {

        /**
         * Same fallback as the constructor, but with one secondary-text default that ignores chat
         * kind.
         */
        fun parseColor(colorString: String): Int {
            return if (colorString.isEmpty()) {
                CommonUtils.getColorRes(R.color.colorSecondaryText)
            } else try {
                Color.parseColor(colorString)
            } catch (ignore: Throwable) {
                CommonUtils.getColorRes(R.color.colorSecondaryText)
            }

        }
    }
}
