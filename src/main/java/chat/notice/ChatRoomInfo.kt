package chat.notice

import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData

/**
 * The chat-room info the server sends as a type 2 message: its attributes name the chat and are
 * stored as that conversation's ext.
 */
object ChatRoomInfo {
    fun sync(attrs: JsonData) {
        val chatId = attrs.optString("chatId")
        if (chatId.isNotEmpty()) {
            ConversationManager.updateExtJson(chatId, attrs)
        }
    }
}
