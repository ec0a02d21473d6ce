/*
 * Turns a call record's attrs into the label shown in the chat. The "type" attr picks a cancelled
 * or rejected text, and any other type shows the call duration formatted as minutes and seconds.
 */
package app.chat.message.item2

import android.text.TextUtils
import app.input.state.ChatMessage
import app.moment.photo.CollectionUtils
import app.util.AppContext
import com.weldeto.haitangjiaoyou.R

class CallMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val callType: String = attrs.optString("type")

    val callDuration: Long = attrs.optLong("callDuration")

    /**
     * Matching is exact, so an empty or unknown type falls through to the duration branch;
     * callType must be declared above this field.
     */
    var callText: String = when {
        // 主动挂断
        TextUtils.equals(callType, "cancel") -> {
            AppContext.getStringRes(R.string.chat_message_call_cancel)
        }
        // 被拒绝的通话
        TextUtils.equals(callType, "reject") -> {
            AppContext.getStringRes(R.string.chat_message_call_reject)
        }
        // 拨打成功的通话,显示拨打时长
        else -> {
            AppContext.getFormattedString(R.string.chat_message_call_duration,
                    CollectionUtils.getMinutesAndSecondsLabel(callDuration))
        }
    }

    override fun getMessageType(): Int {
        return 1010
    }
}
