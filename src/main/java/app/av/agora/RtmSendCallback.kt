/*
 * Handles the outcome of an RTM send made with a call token. On failure, the hub's pending action
 * is scheduled on MainHandler to run again through AgoraHub.runTask.
 */
package app.av.agora

import app.user.UserSession
import call.signal.CallTokenInfo
import executor.MainHandler
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class RtmSendCallback(
    private val token: CallTokenInfo, private val listener: AgoraHub
) : ResultCallback<Void?> {
    override fun onSuccess(result: Void?) {
        val tokenValue = token.token
        val uid = UserSession.INSTANCE.uid
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        errorInfo.errorCode
        errorInfo.errorDescription
        // every error code except 8 retries the pending action after 10 seconds
        if (errorInfo.errorCode != 8) {
            // pendingAction is captured when the failure arrives. If it is null, nothing is
            // scheduled. The captured action still runs even if the hub's action changes during
            // the 10000 ms wait.
            val pendingAction = listener.pendingAction
            if (pendingAction != null) {
                MainHandler.INSTANCE.postDelayed(
                    Runnable {
                        AgoraHub.runTask(
                            pendingAction
                        )
                    }, 10000
                )
            }
        }
    }
}
