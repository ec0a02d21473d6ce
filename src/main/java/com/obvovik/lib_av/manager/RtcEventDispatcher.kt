package com.obvovik.lib_av.manager

import app.user.UserSession
import com.obvovik.lib_av.listener.LantaRenLifecycleListener
import io.agora.rtc.IRtcEngineEventHandler

/**
 * Hands the room RTC engine's events to the room screen's listener; without one they are dropped.
 */
class RtcEventDispatcher : IRtcEngineEventHandler() {

    var listener: LantaRenLifecycleListener? = null

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        listener?.onJoinChannelSuccess(channel ?: "", uid)
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        listener?.onRejoinChannelSuccess(channel ?: "", uid)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        listener?.onUserJoined(uid.toString())
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        listener?.onUserOffline(uid.toString())
    }

    /** Reason 5 is a remote mute, 6 an unmute. */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        if (reason == 5 || reason == 6) listener?.onUserMuteAudio(uid.toString(), reason == 5)
    }

    /** Role 2 listens only. */
    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        listener?.onClientRoleChanged(newRole == 2)
    }

    /** Route 3 is the speakerphone. */
    override fun onAudioRouteChanged(routing: Int) {
        listener?.onSpeakerphoneChanged(routing == 3)
    }

    /** The speaking users' ids; uid 0 stands for the local user. */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
        val speaking = HashSet<String>()
        speakers?.forEach {
            if (it.volume > 0) speaking.add(if (it.uid == 0) UserSession.getInstance().uid else it.uid.toString())
        }
        listener?.onAudioVolumeIndication(speaking)
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        listener?.onTokenPrivilegeWillExpire(token ?: "")
    }

    override fun onRtcStats(stats: RtcStats?) {
        if (stats != null) listener?.onRoomDurationChanged(stats.totalDuration.toLong())
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        if (stats != null) listener?.onRoomDurationChanged(stats.totalDuration.toLong())
    }

    /** State 4 is reconnecting. */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        listener?.onReconnecting(state == 4)
        listener?.onConnectionStateChanged(state, reason)
    }

    override fun onError(err: Int) {
        listener?.onError(err)
    }

    companion object {
        @JvmStatic
        val current = RtcEventDispatcher()
    }
}
