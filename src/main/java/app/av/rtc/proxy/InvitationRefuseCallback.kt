/*
 * Receives the RTM result of refusing a remote invitation. On both outcomes it logs the
 * invitation's details with the response type, then reports to the optional app callback.
 */
package app.av.rtc.proxy

import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.ErrorInfo
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import callback.CallCallback
import lib.core.base.runtime.log.LogEvent

/**
 * 拒绝邀请消息的回调
 */
class InvitationRefuseCallback(
    private val invitation: RemoteInvitation,
    private val responseType: String,
    private val callback: CallCallback?
) : ResultCallback<Void> {
    override fun onSuccess(responseInfo: Void?) {
        logRefuse()
        callback?.onSuccess()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        logRefuse()
        // The error description becomes the exception message, and it is null when errorInfo is
        // null.
        callback?.onError(IllegalStateException(errorInfo?.errorDescription))
    }

    private fun logRefuse() {
        val event = LogEvent("refuseRemoteInvitation")
        // callerId is logged twice, under fuid and under invitationCallerId.
        event.put("fuid", invitation.callerId)
        event.put("responseType", responseType)
        event.put("invitationCallerId", invitation.callerId)
        event.put("invitationContent", invitation.content)
        event.put("invitationChannelId", invitation.channelId)
        event.put("invitationResponse", invitation.response)
        event.put("invitationState", invitation.state)
        AVLogClient.instance.log(event)
    }
}
