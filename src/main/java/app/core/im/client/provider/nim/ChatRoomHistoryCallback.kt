package app.core.im.client.provider.nim

import app.core.im.LoginCallback
import app.core.im.client.session.nim.ImSessionImpl
import app.input.state.ChatMessage
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.obvovik.im.datamodel.exception.IMException

/**
 * Hands a chat-room history answer of the session on to the callback. The list is still NIM's
 * messages: the callback's receiver converts them.
 */
class ChatRoomHistoryCallback(
    private val session: ImSessionImpl,
    private val callback: LoginCallback<List<ChatMessage>>,
) : RequestCallback<List<ChatRoomMessage>> {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(param: List<ChatRoomMessage>) {
        callback.onResult(true, param as List<ChatMessage>, null)
    }

    override fun onFailed(code: Int) {
        callback.onResult(false, null, IMException(code, "pull chat room history failed"))
    }

    override fun onException(exception: Throwable) {
        callback.onResult(false, null, IMException(exception))
    }
}
