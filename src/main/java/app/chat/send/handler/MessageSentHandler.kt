/*
 * Finishes a message the server accepted. handle moves the work onto AsyncTaskRunner, and onSent
 * then drops the message from the pending registry and records the result. For a chat room message
 * it only records the room send. For any other chat it logs, stores, records, resets the
 * conversation and reloads the last message in a second background task.
 */
package app.chat.send.handler

import e.i0.app.DatabaseAction
import app.user.UserSession
import app.chat.listener2.ChatMessageHandler
import executor.AsyncTaskRunner
import app.im.log.ImLogReporter
import app.im.request.MessageRequest
import app.im.request.handler.MessageSentHandlerBase
import app.util.CommonUtils
import im.chat.message.ChatMessageManager
import im.chat.message.ConversationManager
import im.chat.message.PendingMessageRegistry
import im.chat.message.SendStatusTracker

class MessageSentHandler : MessageSentHandlerBase() {

    override fun handle(request: MessageRequest) {
        AsyncTaskRunner.execute(Runnable { this.onSent(request) })
    }

    /**
     * Both branches require request.successMessage and throw IllegalStateException if it is null.
     */
    private fun onSent(request: MessageRequest) {
        // remove from send queue because send request completed
        PendingMessageRegistry.pendingMessages.remove(request.pendingMessage.uniqueKey)

        val appMessage = request.pendingMessage

        if (appMessage.isChatroom) {
            val serverAppMessage = request.successMessage
                    ?: throw IllegalStateException(
                            "call onRoomMessageSent but not found success AppMessage from MessageRequest")

            // Room messages are not written to the local database here.
            SendStatusTracker.recordRoomSent(appMessage, serverAppMessage, ChatMessageHandler.instance.pendingMessageCallback)
        } else {
            val serverAppMessage = request.successMessage
                    ?: throw IllegalStateException(
                            "call onMessageSent but not found success AppMessage from MessageRequest")

            // 埋点上报消息发送结果
            ImLogReporter.logMessageSent(appMessage)

            // 插入数据库
            CommonUtils.queryDbSafe(DatabaseAction { database -> ChatMessageManager.insertMessage(appMessage, database) })

            // Runs after the database insert is queued, with the client message and the server's
            // copy.
            SendStatusTracker.recordSent(appMessage, serverAppMessage, ChatMessageHandler.instance.pendingMessageCallback)

            // 重置对话
            ConversationManager.resetChat(request.chatId)

            // 读取最后一条消息
            val chatId = request.chatId
            // The user id is captured now, so the later reload targets the same account even if
            // the session changes.
            val thisUid = UserSession.currentUserId
            val action = DatabaseAction { database -> ConversationManager.loadLastMessage(chatId, thisUid, database) }
            // A separate background task, so it may finish after onSent returns.
            AsyncTaskRunner.execute(Runnable { CommonUtils.queryDbForAccount(thisUid, action) })
        }
    }
}
