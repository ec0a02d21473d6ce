/*
 * Relays RTM client callbacks for connection state, peer messages, peer online status and token
 * expiry to the rtmListener of the hub's current proxy. The proxy is looked up on each call, and
 * the event is dropped if the proxy or its listener is null. File, image and media progress
 * callbacks have empty bodies, so those events are ignored.
 */
package app.av.agora

import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage

class RtmEventForwarder(private val hub: AgoraHub): RtmClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        hub.proxy?.rtmListener?.onConnectionStateChanged(state, reason)
    }

    /**
     * Empty body: file messages from peers are not passed on.
     */
    override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {
    }

    override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {
    }

    override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
    }

    override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
    }

    override fun onMessageReceived(message: RtmMessage, peerId: String) {
        hub.proxy?.rtmListener?.onMessageReceived(message, peerId)
    }

    /**
     * The status map may be null and is passed on as it came.
     */
    override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {
        hub.proxy?.rtmListener?.onPeersOnlineStatusChanged(status)
    }

    override fun onTokenExpired() {
        hub.proxy?.rtmListener?.onTokenExpired()
    }
}
