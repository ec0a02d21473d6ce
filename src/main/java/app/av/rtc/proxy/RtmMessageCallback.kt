/*
 * Handles the RTM result of sending a room message: success notifies AgoraRoomEngine through
 * AsyncTaskRunner, and failure only shows a debug toast.
 */
package app.av.rtc.proxy

import app.av.agora.AgoraRoomEngine
import call.signal.room.AVRoomMessage
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import executor.AsyncTaskRunner

/**
 * 提交发送rtm消息的回调
 */
class RtmMessageCallback(
    private val controller: AgoraRoomProxy,
    private val message: AVRoomMessage
) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        val roomEngine = AgoraRoomEngine.instance
        AsyncTaskRunner.post { roomEngine.dispatchMessageSent(message) }
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        // Failures are not passed to AgoraRoomEngine, so it only hears about messages that were
        // sent.
        controller.showToast("AVRoom rtm sendMessage() failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
    }
}
