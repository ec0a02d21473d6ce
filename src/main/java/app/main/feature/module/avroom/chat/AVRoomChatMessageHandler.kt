package app.main.feature.module.avroom.chat

import app.chat.listener2.ChatMessageHandler
import app.input.state.ChatMessage
import com.obvovik.base.AppDatabase
import im.chat.message.ChatMessageManager

/** Reads and writes back one stored chat message (the room/family red packet name for ChatMessageHandler's). */
object AVRoomChatMessageHandler {
    fun queryMessage(messageId: String, database: AppDatabase?): ChatMessage =
        ChatMessageHandler.queryMessage(messageId, database)

    fun insertMessage(message: ChatMessage?, database: AppDatabase) {
        if (message != null) ChatMessageManager.insertMessage(message, database)
    }
}
