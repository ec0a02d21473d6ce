/*
 * Handles the result of loading a chat room's messages. On success it hands the list to the view,
 * then adds a locally built welcome message to MessageListCache under this chatId. On error it
 * prints the stack trace and leaves the loading indicator hidden.
 */
package app.chatroom.input

import chat.paging.MessageListCache
import app.im.log.ChatToken
import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem
import app.input.state.MessagePayload
import com.weldeto.haitangjiaoyou.R as AppR

class WelcomeMessageCallback(val presenter: ChatInputController, val chatId: String) : callback.ResultCallback<List<ChatMessageItem>> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        presenter.view.showLoading()
        presenter.view.hideLoading()
    }

    override fun onSuccess(messages: List<ChatMessageItem>) {
        presenter.view.hideLoading()
        presenter.view.showMembers(messages, true)
        presenter.run {
            // The welcome text comes from the activity's string resource and is null when the
            // controller has no activity.
            val welcome = activity?.getString(AppR.string.chatroom_message_welcome)
            val welcomeMessage = MessagePayload(1)
            welcomeMessage.text = welcome
            welcomeMessage.data = ""
            welcomeMessage.setStringParam("textColor", "#333333")
            welcomeMessage.setStringParam("backgroundColor", "#0D000000")
            MessageListCache.instance.onNewMessage(ChatMessage(ChatToken.fromString(chatId), welcomeMessage), true)
        }
    }
}
