/*
 * Fallback chat item of view type 0 whose text is a fixed resource string, whatever the message
 * contains.
 */
package app.chat.message.item.message

import app.input.state.ChatMessage
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils

class UnknownItem(message: ChatMessage) : ChatMessageItem(message) {

    val text: String = CommonUtils.getStringRes(R.string.chat_message_unknown)

    override fun getViewType(): Int {
        return 0
    }
}
