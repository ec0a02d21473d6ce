/*
 * Relays Agora RTC engine callbacks to the handler that the hub's current proxy returns from
 * createEventHandler(), with the same arguments. The proxy is looked up and createEventHandler()
 * is called again on every callback, since nothing is cached here. An event is dropped when the
 * hub has no proxy or createEventHandler() returns null. Callbacks not overridden here keep the
 * base class behaviour.
 */
package app.av.agora

import io.agora.rtc.IRtcEngineEventHandler

class RtcEventForwarder(private val hub: AgoraHub): IRtcEngineEventHandler() {
    override fun onAudioEffectFinished(soundId: Int) {
        // The base handler runs first, then the event is relayed; onFacePositionChanged does the
        // same.
        super.onAudioEffectFinished(soundId)
        hub.proxy?.createEventHandler()?.onAudioEffectFinished(soundId)
    }

    override fun onAudioRouteChanged(routing: Int) {
        hub.proxy?.createEventHandler()?.onAudioRouteChanged(routing)
    }

    /**
     * The nullable speakers array is passed on as it came, without copying or filtering.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
        hub.proxy?.createEventHandler()?.onAudioVolumeIndication(speakers, totalVolume)
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        hub.proxy?.createEventHandler()?.onClientRoleChanged(oldRole, newRole)
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        hub.proxy?.createEventHandler()?.onConnectionStateChanged(state, reason)
    }

    /**
     * Error and warning codes are relayed raw; nothing here interprets them.
     */
    override fun onError(err: Int) {
        hub.proxy?.createEventHandler()?.onError(err)
    }

    override fun onFacePositionChanged(imageWidth: Int, imageHeight: Int, vecFace: Array<out AgoraFacePositionInfo>?) {
        super.onFacePositionChanged(imageWidth, imageHeight, vecFace)
        hub.proxy?.createEventHandler()?.onFacePositionChanged(imageWidth, imageHeight, vecFace)
    }

    /**
     * The uid arrives as an Int and is passed on as the numeric id.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        hub.proxy?.createEventHandler()?.onJoinChannelSuccess(channel, uid, elapsed)
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        hub.proxy?.createEventHandler()?.onLeaveChannel(stats)
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        hub.proxy?.createEventHandler()?.onLocalAudioStateChanged(state, error)
    }

    override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
        hub.proxy?.createEventHandler()?.onLocalVideoStateChanged(localVideoState, error)
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        hub.proxy?.createEventHandler()?.onNetworkQuality(uid, txQuality, rxQuality)
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        hub.proxy?.createEventHandler()?.onRejoinChannelSuccess(channel, uid, elapsed)
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        hub.proxy?.createEventHandler()?.onRemoteAudioStateChanged(uid, state, reason, elapsed)
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        hub.proxy?.createEventHandler()?.onRemoteVideoStateChanged(uid, state, reason, elapsed)
    }

    override fun onRtcStats(stats: RtcStats?) {
        hub.proxy?.createEventHandler()?.onRtcStats(stats)
    }

    /**
     * The token is passed on, possibly null.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        hub.proxy?.createEventHandler()?.onTokenPrivilegeWillExpire(token)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        hub.proxy?.createEventHandler()?.onUserJoined(uid, elapsed)
    }

    /**
     * The reason code is relayed without being mapped.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        hub.proxy?.createEventHandler()?.onUserOffline(uid, reason)
    }

    override fun onWarning(warn: Int) {
        hub.proxy?.createEventHandler()?.onWarning(warn)
    }
}
