/*
 * Wraps a call record message, reading type and callDuration from attrs and turning them into a
 * display string once, at construction; getMessageType returns 1009.
 */
package chat.message.item

import android.text.TextUtils
import app.util.CommonUtils
import app.input.state.ChatMessage
import app.moment.photo.CollectionUtils
import com.weldeto.haitangjiaoyou.R

class ChatMessageCallItem(
        chatMessage: ChatMessage
) : ChatMessageItem(chatMessage) {

    val type: String
    val callDuration: Long
    var text: String

    init {
        type = attrs.optString("type")
        callDuration = attrs.optLong("callDuration")
        // Only the exact types cancel and reject get fixed strings; any other type, including an
        // empty one, is shown as callDuration formatted by getMinutesAndSecondsLabel.
        text = when {
            TextUtils.equals(type, "cancel") ->
                CommonUtils.getStringRes(R.string.chat_message_call_cancel)
            TextUtils.equals(type, "reject") ->
                CommonUtils.getStringRes(R.string.chat_message_call_reject)
            else ->
                CommonUtils.getStringRes(R.string.chat_message_call_duration, CollectionUtils.getMinutesAndSecondsLabel(callDuration))
        }
    }

    override fun getMessageType(): Int {
        return 1009
    }
}
