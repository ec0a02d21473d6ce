/*
 * Reads the same "shareMsgInfo" fields as a shared link, but as type 1023. It shows the logged-in
 * session user instead of the message sender.
 */
package app.chat.message.item2

import app.user.UserSession
import app.input.state.ChatMessage
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class ShareRoomMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    /**
     * A getter that touches no field of this class, so the base class can already call it while
     * building remark and avatarOptions.
     */
    override val user: User
        get() = UserSession.instance.user

    val shareInfo: JsonData = attrs.optJson("shareMsgInfo")
    val icon: String? = shareInfo.optString("icon")
    val title: String? = shareInfo.optString("title")
    val joinMessage: String? = shareInfo.optString("joinMsg")
    val roomId: String = shareInfo.optString("roomId")
    val shareWay: String = shareInfo.optString("shareWay")

    override fun getMessageType(): Int {
        return 1023
    }
}
