/*
 * Adapts AVRoomListener callbacks to the room screen's own set. Each engine callback given a body
 * here forwards to one screen method, and messages are wrapped as ChannelMessage built from their
 * JSON. The engine callbacks the screen does not take are empty. An implementer supplies the
 * methods declared here without a body, plus whatever AVRoomListener leaves open.
 */
package com.obvovik.lib_av.listener

import call.listener.AVRoomListener
import app.user.UserSession
import call.signal.room.AVRoomMessage
import com.obvovik.lib_av.message.ChannelMessage

/**
 * What the room screen hears from the room engine (AgoraRoomEngine): the engine's events under the
 * screen's names. onClientRoleChanged, onConnectionStateChanged and onError keep the engine's names.
 */
interface LantaRenLifecycleListener : AVRoomListener {
    /**
     * This is called for a real join, and also through onNetChanged after a network change.
     */
    fun onJoinChannelSuccess(channelId: String, uid: Int)
    fun onJoinChannelFailed()
    fun onRejoinChannelSuccess(channelId: String, uid: Int)
    fun onUserJoined(fuid: String)
    fun onUserOffline(targetUid: String)
    fun onUserMuteAudio(fuid: String, muted: Boolean)
    fun onLocalAudioMuted(muted: Boolean)
    fun onSpeakerphoneChanged(enabled: Boolean)
    fun onAudioVolumeIndication(audioVolumeIndicatorMap: Set<String>)
    fun onTokenPrivilegeWillExpire(token: String)
    fun onRoomDurationChanged(duration: Long)
    fun onReconnecting(reconnecting: Boolean)
    fun onChannelMessage(message: ChannelMessage)
    fun onMessageSent(message: ChannelMessage)
    fun onOnlineCountChanged(count: Int)
    fun onKickedOut()
    fun onExit(runnable: Runnable)

    /**
     * A network change is reported to the screen as a fresh join of the same channel and uid.
     */
    override fun onNetChanged(channelId: String, uid: Int) = onJoinChannelSuccess(channelId, uid)
    override fun onReJoinChannelSuccess(channelId: String, uid: Int) = onRejoinChannelSuccess(channelId, uid)
    override fun onJoinedRoom(fuid: String) = onUserJoined(fuid)
    override fun onLeftRoom(targetUid: String) = onUserOffline(targetUid)
    override fun onRemoteAudioMuted(fuid: String, muted: Boolean) = onUserMuteAudio(fuid, muted)
    override fun onMicStateChanged(state: Boolean) = onLocalAudioMuted(state)
    override fun onSpeakingToggled(enabled: Boolean) = onSpeakerphoneChanged(enabled)
    override fun onIndicatorsUpdated(indicatorSet: Set<String>) = onAudioVolumeIndication(indicatorSet)
    /**
     * A null user id reaches onTokenPrivilegeWillExpire as the empty string.
     */
    override fun onUserEntered(userId: String?) = onTokenPrivilegeWillExpire(userId ?: "")
    /**
     * The Long passed in as volumes reaches the screen as the room duration.
     */
    override fun onAudioVolume(volumes: Long) = onRoomDurationChanged(volumes)
    /**
     * Only the start of an interruption is sent: no mapping in this interface calls
     * onReconnecting(false).
     */
    override fun onConnectionInterrupted() = onReconnecting(true)
    /**
     * The state and reason go unchanged to onConnectionStateChanged, which keeps the engine's
     * name.
     */
    override fun onReJoined(state: Int, reason: Int) = onConnectionStateChanged(state, reason)
    /** A kick out of the room aimed at the local user ends the stay; other messages go to the screen. */
    override fun onRtmMessageReceived(message: AVRoomMessage) {
        // The kick applies only when the subtype is exactly "kickOutRoom" and the target is the
        // current user. A kick aimed at someone else is passed on as an ordinary channel message.
        if (message.subtype == "kickOutRoom" && UserSession.getInstance().isSelf(message.targetUid)) {
            onKickedOut()
        } else {
            onChannelMessage(ChannelMessage(message.jsonData))
        }
    }
    /**
     * This path has no kick check, so only onRtmMessageReceived can lead to onKickedOut.
     */
    override fun onMessageReceived(message: AVRoomMessage) = onChannelMessage(ChannelMessage(message.jsonData))
    /**
     * The call resolves to the ChannelMessage overload by parameter type, so it does not call
     * itself.
     */
    override fun onMessageSent(message: AVRoomMessage) = onMessageSent(ChannelMessage(message.jsonData))
    override fun onMemberUpdated(memberCount: Int) = onOnlineCountChanged(memberCount)
    /**
     * The screen's onExit is given an empty Runnable; running it does nothing.
     */
    override fun onRoomLeft() = onExit(Runnable {})

    // engine events the room screen does not take
    override fun onRoomJoined() {}
    /**
     * These engine events do nothing here unless an implementer overrides them.
     */
    override fun onRoleChanged(role: Int) {}
    override fun onRoomAction(runnable: Runnable?) {}
    override fun onUserKicked(fuid: String) {}
    override fun onUserRoleChanged(channelId: String, role: Int) {}
    override fun onUserSpeakingChanged(fuid: String, speaking: Boolean) {}
    override fun onSeatChanged(channelId: String, position: Int) {}
    override fun onSpeakingChanged(speaking: Boolean) {}
    override fun onUserReady(targetUid: String) {}
    override fun onVideoChanged(state: Boolean) {}
    override fun onScreenChanged(state: Boolean) {}
    override fun onLeaveChannel() {}
}
