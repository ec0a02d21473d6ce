/*
 * Turns a call-record chat message into display values for one status row. The payload is read as
 * JSON once at construction, and every field is computed from it then: duration, call type, call
 * parameters, and the user looked up by fuid. Text, color and icon all follow the type string. The
 * row always reports view type 0 and, not being a BaseConversationItem, has no sort keys or
 * content check.
 */
package app.conversation.item

import app.input.state.ChatMessage
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import app.user.UserManager
import app.user.UserSession
import app.list.ViewTypeItem

class CallStatusItem(val appMessage: ChatMessage) : ViewTypeItem {
    val attrs = appMessage.payload.toJson()
    val callDuration: Long = attrs.optLong("callDuration")
    val type: String? = attrs.optString("type")
    val callParams: CallParams = CallParams.fromJson(attrs.optJson("callParams"))
    val user: User = UserManager.instance.getUser(callParams.fuid)

    /**
     * "call" shows the formatted duration. A "reject" or "cancel" sent by the current user gets
     * the active wording, and one from the other side gets the passive wording. Unknown or missing
     * types give an empty string.
     */
    val statusText: String = when (type) {
        "call" -> CommonUtils.getStringRes(
            R.string.main_conversation_call_desc_duration,
            CollectionUtils.getMinutesAndSecondsLabel(callDuration)
        )
        "reject" -> if (UserSession.instance.isCurrentUser(appMessage.fromUid)) {
            CommonUtils.getStringRes(R.string.main_conversation_call_desc_reject)
        } else {
            CommonUtils.getStringRes(R.string.main_conversation_call_desc_rejected)
        }
        "cancel" -> if (UserSession.instance.isCurrentUser(appMessage.fromUid)) {
            CommonUtils.getStringRes(R.string.main_conversation_call_desc_cancel)
        } else {
            CommonUtils.getStringRes(R.string.main_conversation_call_desc_canceled)
        }
        else -> ""
    }

    /**
     * Only cancel and reject use the error color. "call" and unknown types use the surface text
     * color.
     */
    val statusColor: Int = CommonUtils.getColorRes(
        if (type == "cancel" || type == "reject") {
            R.color.colorError
        } else {
            R.color.colorOnSurface
        }
    )

    /**
     * Any type other than "call", including an empty one, gets the failure icon.
     */
    val statusIcon: Int = if (type == "call") {
        R.drawable.main_conversation_call_status_success_icon
    } else {
        R.drawable.main_conversation_call_status_failure_icon
    }

    override fun getViewType(): Int = 0
}
