/*
 * Handles the RTM result of joining a room. On success it records the channel, turns on volume
 * indication and, if the channel differs from the current one, joins it on the RTC engine with the
 * session uid.
 */
package app.av.rtc.proxy

import app.user.UserSession
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import executor.AsyncTaskRunner

class JoinRoomCallback(
        private val controller: AgoraRoomProxy,
        private val channelId: String,
        private val token: String,
        private val currentChannelId: String,
        private val onJoined: Runnable?
) : ResultCallback<Void> {
    override fun onSuccess(p0: Void?) {
        AsyncTaskRunner.post {
            controller.getJoinedChannels().add(channelId)
            // Reports speaker volumes every 1000 ms, with smoothing factor 3 and voice activity
            // detection.
            controller.engine?.enableAudioVolumeIndication(1000, 3, true)
            if (currentChannelId != channelId) {
                controller.engine?.joinChannel(token, channelId, null, UserSession.getInstance().uid.toInt())
                    ?.let {
                        // onJoined runs only when joinChannel returns 0; with a null engine or a
                        // non-zero result it is skipped.
                        if (it == 0)
                            onJoined?.run()
                    }
            }
        }
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        controller.showToast("AVRoom rtm joinRoom($channelId) failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
    }
}
