/*
 * Reads a shared link's icon, title, join message, room id and share way from the "shareMsgInfo"
 * object in attrs; message type 1024.
 */
package app.chat.message.item2

import app.input.state.ChatMessage
import `in`.srain.cube.request.JsonData

class ShareLinkMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    /**
     * Same keys as ShareRoomMessageItem, which differs only by type 1023 and the user shown.
     */
    val shareInfo: JsonData = attrs.optJson("shareMsgInfo")
    val icon: String? = shareInfo.optString("icon")
    val title: String? = shareInfo.optString("title")
    val joinMessage: String? = shareInfo.optString("joinMsg")
    val roomId: String = shareInfo.optString("roomId")
    val shareWay: String = shareInfo.optString("shareWay")

    override fun getMessageType(): Int {
        return 1024
    }
}
