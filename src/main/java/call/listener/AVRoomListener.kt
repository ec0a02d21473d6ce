package call.listener

import call.signal.room.AVRoomMessage

interface AVRoomListener {
    fun onRoomJoined()
    fun onRoleChanged(role: Int)
    fun onAudioVolume(volumes: Long)
    fun onMessageReceived(message: AVRoomMessage)
    fun onRoomAction(runnable: Runnable?)
    fun onUserKicked(fuid: String)
    fun onUserRoleChanged(channelId: String, role: Int)
    fun onUserSpeakingChanged(fuid: String, speaking: Boolean)
    fun onIndicatorsUpdated(indicatorSet: Set<String>)
    fun onMicStateChanged(state: Boolean)
    fun onRoomLeft()
    fun onMessageSent(message: AVRoomMessage)
    fun onUserEntered(userId: String?)
    fun onSeatChanged(channelId: String, position: Int)
    fun onSpeakingChanged(speaking: Boolean)
    fun onUserReady(targetUid: String)
    fun onVideoChanged(state: Boolean)
    fun onScreenChanged(state: Boolean)
    fun onConnectionStateChanged(state: Int, reason: Int)
    fun onError(error: Int)
}
