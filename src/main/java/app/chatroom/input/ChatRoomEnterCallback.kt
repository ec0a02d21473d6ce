/*
 * Handles the result of entering an IM chat room. On failure it logs the error and hides the
 * loading indicator. On success it opens the presenter's current conversation and fetches its
 * message history.
 */
package app.chatroom.input

import im.chat.message.ConversationManager
import chat.paging.MessageListCache
import app.family.model.ChatroomInfo
import callback.ResultCallback
import com.obvovik.base.utils.time.ServerTime

class ChatRoomEnterCallback constructor(val presenter: ChatInputController, val chatInfo: ChatroomInfo): ResultCallback<String> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        presenter.view.hideLoading()
    }

    override fun onSuccess(roomId: String) {
        ConversationManager.INSTANCE.openChat(presenter.panel?.chatToken);
        // Server time, not the device clock, is passed as the time anchor for the history pull.
        val currentTimeMillis = ServerTime.getInstance().currentDate.time

        MessageListCache.INSTANCE.pullHistory(chatInfo.chatId, roomId, currentTimeMillis, 100, WelcomeMessageCallback(presenter, chatInfo.chatId))
    }
}
