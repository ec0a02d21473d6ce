/*
 * Bridges Agora RTC engine and RTM channel events to the listener held by AVRoomDispatcher. reset
 * builds the engine through the base class, sets its role and registers this proxy in AgoraHub.
 * joinRoom, and its alias leaveChannel, tear the room down. The engine's events reach
 * rtcEventHandler2, which createEventHandler returns, and RTM events reach rtmListener3. Most
 * handlers log and then post the listener call through AsyncTaskRunner, while a few call it
 * directly. The engine from the base class, rtmChannel and clientRole are the state shared across
 * these paths.
 */
package app.av.rtc.proxy

import app.user.UserSession
import app.av.rtc.agora.AVRoomDispatcher
import app.av.agora.AgoraHub
import call.signal.room.AVRoomMessage
import com.obvovik.lib_av.log.AVLogClient
import lib.core.base.runtime.log.LogEvent
import executor.AsyncTaskRunner
import `in`.srain.cube.request.JsonData
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMessage

class AgoraRoomProxy : AgoraAbstractProxy(), AgoraRoomApi {

    override fun reset() {
        // The engine is built first so the role call acts on the new instance, and a null engine
        // skips that call. Role 2 is the value that onClientRoleChanged below reports as audience.
        super.createRtcEngine(1)
        engine?.setClientRole(2)
        AgoraHub.instance.proxy = this
    }

    // client role, set back to "audience" when the room is left
    var clientRole = "audience"

    /**
     * Leaves the RTC channel (unless [keepChannel]) and the RTM channel.
     *
     * @param keepChannel true to stay in the RTC channel
     */
    override fun joinRoom(channelId: String, keepChannel: Boolean) {
        engine?.enableAudioVolumeIndication(0, 3, true)
        // With keepChannel true, the RTC channel and its joined-channels entry stay untouched, and
        // only the RTM channel is left below.
        if (!keepChannel) {
            // The result is nullable and logged as it is, so a missing engine shows up as a null
            // result.
            val result = engine?.leaveChannel()
            val log = LogEvent("leaveChannel").apply {
                put("channelId", channelId)
                put("result", result)
            }
            AVLogClient.getInstance().log(log)
            // The id is removed whatever leaveChannel returned.
            getJoinedChannels().remove(channelId)
        }

        clientRole = "audience"
        // The RTM leave is asynchronous. Success is ignored and failure only shows a toast with
        // the code and description. release on the next line runs without waiting for either
        // callback.
        rtmChannel?.leave(object : ResultCallback<Void> {
            override fun onSuccess(v: Void?) {
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                showToast("AVRoom rtm leaveRoom() failure, code=${errorInfo?.errorCode}, " +
                        "desc=${errorInfo?.errorDescription}")
            }
        })
        rtmChannel?.release()
    }
    override fun setLocalVideoEnabled(enabled: Boolean) {
        AgoraHub.instance.proxy = null
    }

    /**
     * Forwards straight to the dispatcher's listener on the calling thread, without posting.
     */
    override fun onMuteChanged(muted: Boolean) {
        AVRoomDispatcher.instance.listener?.onMicStateChanged(muted)
    }

    /**
     * Nullable, so every use here is a safe call that does nothing while it is unset.
     */
    var rtmChannel: RtmChannel? = null

    override fun onStart() {}

    override fun onStop() {}

    val logTag = "==>AgoraAVRoomProxy"

    // the room screen's names for the setup, the RTM channel listener, the leave and the RTC engine
    fun init() = reset()

    val channelListener: RtmChannelListener get() = rtmListener3

    /**
     * keepAlive is passed as keepChannel, so true leaves only the RTM channel.
     */
    fun leaveChannel(channelId: String, keepAlive: Boolean) = joinRoom(channelId, keepAlive)

    val rtcEngine: RtcEngine? get() = engine

    /**
     * Returns the same handler object on every call.
     */
    override fun createEventHandler(): IRtcEngineEventHandler {
        return rtcEventHandler2
    }

    /**
     * Only text messages and member-count changes are forwarded. The file, image, member
     * join/leave and attribute callbacks do nothing.
     */
    val rtmListener3 = object : RtmChannelListener {
        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
            // The text is parsed and logged on the calling thread, and only the listener call is
            // posted.
            val jsonData = JsonData.create(message?.text)
            val rtmMessage = AVRoomMessage(jsonData)
            val log = LogEvent("onMessageReceived").apply {
                put("messageBody", jsonData)
            }
            AVLogClient.getInstance().log(log)
            AsyncTaskRunner.post {
                AVRoomDispatcher.instance.listener?.onRtmMessageReceived(rtmMessage)
            }
        }

        override fun onFileMessageReceived(message: RtmFileMessage?, member: RtmChannelMember?) {
        }

        override fun onImageMessageReceived(message: RtmImageMessage?, member: RtmChannelMember?) {
        }

        override fun onMemberJoined(member: RtmChannelMember) {
        }

        override fun onMemberLeft(member: RtmChannelMember) {
        }

        override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {
        }

        override fun onMemberCountUpdated(memberCount: Int) {
            AsyncTaskRunner.post { AVRoomDispatcher.instance.listener?.onMemberUpdated(memberCount) }
        }
    }

    val rtcEventHandler2 = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            // The listener call sits inside two nested posts, so onNetChanged runs only after two
            // hops through AsyncTaskRunner.
            AsyncTaskRunner.post {
                AsyncTaskRunner.post {
                    AVRoomDispatcher.instance.listener?.onNetChanged(channel, uid)
                }
            }
        }

        override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
            AsyncTaskRunner.post {
                AVRoomDispatcher.instance.listener?.onAudioVolume(stats?.totalDuration?.toLong() ?: 0L)
            }
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            // network quality is not reported any further
            AsyncTaskRunner.post { }
        }

        override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            // A null array delivers nothing, but an empty array still sends an empty set.
            speakers ?: return
            // A set, so a uid reported twice counts once. Example: uid 0 at volume 40 and uid 123
            // at volume 0 give a set holding only the current user's id.
            val set = mutableSetOf<String>()
            // uid 0 stands for the local user
            fun Int.realUid() = if (this == 0) UserSession.current.userId else toString()
            speakers.forEach {
                val fuid = it.uid.realUid()
                if (it.volume > 0) {
                    set += fuid
                }
            }
            // Called directly rather than posted, so it runs on the thread that delivered the
            // callback.
            AVRoomDispatcher.instance.listener?.onIndicatorsUpdated(set)
        }

        override fun onAudioRouteChanged(routing: Int) {
            AsyncTaskRunner.post {
                // Example: routing 5 gives true and routing 1 gives false.
                val internalError = when (routing) {
                    0, 5, 2 -> true
                    else    -> false
                }
                AsyncTaskRunner.post {
                    AVRoomDispatcher.instance.listener?.onSpeakingToggled(internalError)
                }
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            AsyncTaskRunner.post {
                val log = LogEvent("onClientRoleChanged").apply {
                    put("proxy", "room")
                    put("oldRole", oldRole)
                    put("newRole", newRole)
                }
                AVLogClient.getInstance().log(log)
                // Only newRole 2 reports true, and any other value reports false. The log is
                // written inside the first post and the listener call in a second one.
                val isAudience = newRole == 2
                AsyncTaskRunner.post {
                    AVRoomDispatcher.instance.listener?.onClientRoleChanged(isAudience)
                }
            }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            AVRoomDispatcher.instance.listener?.onUserEntered(token)
        }

        override fun onUserOffline(fuid: Int, reason: Int) {
            AsyncTaskRunner.post {
                // Other reasons are dropped. Example: fuid 42 with reason 1 sends nothing, while
                // reason 0 sends onLeftRoom("42").
                if (reason == 0 || reason == 2) {
                    val targetUid = fuid.toString()
                    AsyncTaskRunner.post { AVRoomDispatcher.instance.listener?.onLeftRoom(targetUid) }
                }
            }
        }

        override fun onUserJoined(fuid: Int, elapsed: Int) {
            AsyncTaskRunner.post {
                val joinedUid = fuid.toString()
                AsyncTaskRunner.post { AVRoomDispatcher.instance.listener?.onJoinedRoom(joinedUid) }
            }
        }

        override fun onError(code: Int) {
            // The toast is shown before the listener call, and neither one is posted.
            showToast("AVRoom rtc error: code=${code}")
            AVRoomDispatcher.instance.listener?.onError(code)
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            val log = LogEvent("onConnectionStateChanged").apply {
                put("state", state)
                put("reason", reason)
            }
            AVLogClient.getInstance().log(log)
            // Reason 9 calls the dispatcher's onLeaveChannel directly without posting. Reason 3
            // maps to onConnectionInterrupted. Every other reason forwards both state and reason.
            when (reason) {
                3    -> {
                    AsyncTaskRunner.post { AVRoomDispatcher.instance.listener?.onConnectionInterrupted() }
                }
                9    -> {
                    AVRoomDispatcher.instance.onLeaveChannel()
                }
                else -> {
                    AsyncTaskRunner.post { AVRoomDispatcher.instance.listener?.onReJoined(state, reason) }
                }
            }
        }

        override fun onRemoteAudioStateChanged(fuid: Int, state: Int, reason: Int, elapsed: Int) {
            AsyncTaskRunner.post {
                val log = LogEvent("onRemoteAudioStateChanged").apply {
                    put("fuid", fuid)
                    put("state", state)
                    put("reason", reason)
                }
                AVLogClient.getInstance().log(log)
                // Only these two state/reason pairs change the mute state. Example: state 0 with
                // reason 5 marks the user muted, and state 2 with reason 6 marks them unmuted. Any
                // other pair is only logged.
                if (state == 0 && reason == 5) {
                    AVRoomDispatcher.instance.onRemoteAudioMuted(fuid.toString(), true)
                } else if (state == 2 && reason == 6) {
                    AVRoomDispatcher.instance.onRemoteAudioMuted(fuid.toString(), false)
                }
            }
        }

        override fun onLeaveChannel(state: IRtcEngineEventHandler.RtcStats?) {
            // The dispatcher is told before the log is written, and null stats log a null
            // duration.
            AVRoomDispatcher.instance.onLeaveChannel()
            val log = LogEvent("onLeaveChannel").apply {
                put("stats", state?.totalDuration)
            }
            AVLogClient.getInstance().log(log)
        }

        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            // Forwards the channel and uid as received, through a single post.
            AsyncTaskRunner.post {
                AVRoomDispatcher.instance.listener?.onReJoinChannelSuccess(channel, uid)
            }
        }
    }
}
