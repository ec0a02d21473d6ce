package com.obvovik.lib_av.listener

import com.obvovik.lib_av.message.ChannelMessage

/**
 * What the room screen hears from the room's RTC engine and RTM channel.
 */
interface LantaRenLifecycleListener {
    fun onJoinChannelSuccess(channelId: String, uid: Int)
    fun onJoinChannelFailed()
    fun onRejoinChannelSuccess(channelId: String, uid: Int)
    fun onUserJoined(fuid: String)
    fun onUserOffline(targetUid: String)
    fun onUserMuteAudio(fuid: String, muted: Boolean)
    fun onClientRoleChanged(audience: Boolean)
    fun onLocalAudioMuted(muted: Boolean)
    fun onSpeakerphoneChanged(enabled: Boolean)
    fun onAudioVolumeIndication(audioVolumeIndicatorMap: Set<String>)
    fun onTokenPrivilegeWillExpire(token: String)
    fun onRoomDurationChanged(duration: Long)
    fun onConnectionStateChanged(state: Int, reason: Int)
    fun onReconnecting(reconnecting: Boolean)
    fun onError(code: Int)
    fun onChannelMessage(message: ChannelMessage)
    fun onMessageSent(message: ChannelMessage)
    fun onOnlineCountChanged(count: Int)
    fun onKickedOut()
    fun onExit(runnable: Runnable)
}
