package app.main.im.service.session.chatroom

import callback.ResultCallback
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.obvovik.im.datamodel.exception.IMException

/** The IM session chat rooms are entered through. */
typealias ChatRoomSession = app.core.im.client.session.nim.ImSessionImpl

/**
 * Hands the result of entering the IM chat room roomId to callback: the room id, or why it failed.
 */
class ChatRoomEnterRequestCallback(
    val session: ChatRoomSession,
    val callback: ResultCallback<String>,
    val roomId: String
) : RequestCallback<EnterChatRoomResultData> {

    override fun onSuccess(param: EnterChatRoomResultData) {
        callback.onSuccess(roomId)
    }

    override fun onFailed(code: Int) {
        callback.onError(IMException(code, "enter chat room $roomId failed"))
    }

    override fun onException(exception: Throwable) {
        callback.onError(IMException(exception))
    }
}
