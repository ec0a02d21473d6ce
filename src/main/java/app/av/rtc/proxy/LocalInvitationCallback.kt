/*
 * Handles the RTM result of sending a call invitation. Success stores the invitation and the call
 * params on the call proxy; failure reports an error and clears the params.
 */
package app.av.rtc.proxy

import com.obvovik.lib_av.datamodel.CallParams
import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.util.internal.CodeException
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.ResultCallback
import callback.ResultCallback as AppResultCallback
import lib.core.base.runtime.log.LogEvent

/**
 * 发送拨打电话邀请的回调
 */
class LocalInvitationCallback(
    private val controller: AgoraCallProxy,
    private val toUid: String,
    private val localInvitation: LocalInvitation,
    private val callback: AppResultCallback<Boolean>?
) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        // Keyed by callee, so a second invitation to the same uid replaces the first.
        controller.localInvitations[toUid] = localInvitation
        controller.getJoinedChannels().add(toUid)
        callback?.onSuccess(true)
        // currentParams is set only after the app callback has already run.
        controller.currentParams = CallParams.fromLocalInvitation(localInvitation)
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        controller.showToast("Call rtm sendLocalInvitation() failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
        // If error info is missing, the error falls back to the message "unknown" and code 0.
        callback?.onError(CodeException(errorInfo?.errorDescription
                ?: "unknown", errorInfo?.errorCode
                ?: 0))
        val event = LogEvent("sendLocalInvitationFailure")
        event.put("code", errorInfo?.errorCode)
        event.put("desc", errorInfo?.errorDescription)
        AVLogClient.instance.log(event)
        controller.currentParams = null
    }
}
