/*
 * Connects one room proxy (engineState) to one room listener (listener) and relays every
 * AVRoomListener callback from the proxy to that listener. Some callbacks go straight through on
 * the caller's thread. Others are posted through AsyncTaskRunner.post and reach the listener
 * through the companion's dispatch helpers. Any event that arrives while listener is null is
 * dropped. In the other direction, setMicEnabled and setRole push local mic and role changes into
 * the proxy. The companion holds the one shared instance, and engine and lifecycleListener are
 * alias properties over the same two fields.
 */
package app.av.agora

import app.av.rtc.proxy.AgoraRoomProxy
import app.moment.photo.CollectionUtils
import call.listener.AVRoomListener
import call.signal.room.AVRoomMessage
import com.obvovik.lib_av.AudioStateManager
import executor.AsyncTaskRunner

class AgoraRoomEngine : AVRoomListener {
    /**
     * Null until the proxy is assigned, directly or through engine. Every method that uses it
     * checks for null first, so calls made before setup do nothing.
     */
    var engineState: AgoraRoomProxy? = null
    /**
     * The single receiver of forwarded events. Posted callbacks read it only when the posted task
     * runs, so a listener that is swapped in after the post but before the run still gets the
     * event.
     */
    var listener: AVRoomListener? = null
    /**
     * The flag is inverted on the way to the proxy: enabled = true calls muteLocalAudio(false),
     * and enabled = false calls muteLocalAudio(true).
     */
    fun setMicEnabled(enabled: Boolean) {
        if (this.engineState != null) {
            this.engineState!!.muteLocalAudio(!enabled)
        }
    }

    /**
     * The string is stored on the proxy's clientRole whatever its value. Only the three listed
     * strings also change the engine's role, so a value such as "guest" is stored but leaves the
     * engine role as it was. If the proxy has no engine, only the string is stored.
     */
    fun setRole(position: String) {
        if (this.engineState != null) {
            this.engineState!!.clientRole = position
            // client role 1 broadcasts, 2 only listens
            when (position) {
                "audience" -> this.engineState!!.engine?.setClientRole(2)
                "admin", "announcer" -> this.engineState!!.engine?.setClientRole(1)
            }
        }
    }

    /**
     * Posted through AsyncTaskRunner, so the listener is called later rather than inside this
     * callback.
     */
    override fun onRoomJoined() {
        AsyncTaskRunner.post { dispatchRoomJoined(this) }
    }

    override fun onRoomLeft() {
        AsyncTaskRunner.post { dispatchRoomLeft(this) }
    }

    override fun onSpeakingChanged(isSpeaking: Boolean) {
        AsyncTaskRunner.post { dispatchSpeaking(this, isSpeaking) }
    }

    /**
     * Calls the companion helper directly instead of posting it, so the listener runs
     * synchronously on the caller's thread. onMessageSent, by contrast, posts the same dispatch.
     */
    fun dispatchMessageSent(message: AVRoomMessage) = dispatchMessageSent(message, this)

    override fun onMessageSent(message: AVRoomMessage) {
        AsyncTaskRunner.post { dispatchMessageSent(message, this) }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        AsyncTaskRunner.post { dispatchConnectionState(this, state, reason) }
    }

    /**
     * Forwarded immediately without posting. The same holds for onIndicatorsUpdated, onError,
     * onVideoChanged, onUserEntered, onUserSpeakingChanged and onMicStateChanged.
     */
    override fun onAudioVolume(volumes: Long) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onAudioVolume(volumes)
        }
    }

    override fun onSeatChanged(channelId: String, seatNumber: Int) {
        AsyncTaskRunner.post { dispatchSeatChanged(this, channelId, seatNumber) }
    }

    override fun onIndicatorsUpdated(indicatorSet: Set<String>) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onIndicatorsUpdated(indicatorSet)
        }
    }

    override fun onError(error: Int) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onError(error)
        }
    }

    override fun onVideoChanged(hasVideo: Boolean) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onVideoChanged(hasVideo)
        }
    }

    override fun onScreenChanged(hasScreen: Boolean) {
        AsyncTaskRunner.post { dispatchScreen(this, hasScreen) }
    }

    override fun onUserEntered(userId: String?) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onUserEntered(userId)
        }
    }

    override fun onUserReady(targetUid: String) {
        AsyncTaskRunner.post { dispatchUserReady(this, targetUid) }
    }

    override fun onMessageReceived(message: AVRoomMessage) {
        AsyncTaskRunner.post { dispatchMessageReceived(message, this) }
    }

    override fun onUserSpeakingChanged(fuid: String, isSpeaking: Boolean) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onUserSpeakingChanged(fuid, isSpeaking)
        }
    }

    override fun onUserKicked(fuid: String) {
        AsyncTaskRunner.post { dispatchUserKicked(this, fuid) }
    }

    override fun onMicStateChanged(isMuted: Boolean) {
        if (this.listener != null) {
            (this.listener as AVRoomListener).onMicStateChanged(isMuted)
        }
    }

    override fun onUserRoleChanged(channelId: String, role: Int) {
        AsyncTaskRunner.post { dispatchUserRoleChanged(this, channelId, role) }
    }

    override fun onRoleChanged(role: Int) {
        AsyncTaskRunner.post { dispatchRoleChanged(this, role) }
    }

    /**
     * Walks AudioStateManager.stateQueue and skips every entry whose source is neither
     * "voice_room" nor "voice_family". For a matching entry, the proxy joins the payload's
     * audio_channel with false as the second argument, and the listener then gets onRoomLeft
     * directly, without posting. The continue only skips that notification, because the join has
     * already been issued. The runnable runs after the loop even when nothing matched; a null
     * runnable is skipped.
     */
    override fun onRoomAction(runnable: Runnable?) {
        // every queued voice room or voice family state is handled before the callback runs
        for (state in AudioStateManager.stateQueue) {
            val source = state.source
            if ("voice_room" == source || "voice_family" == source) {
                if (this.engineState != null) {
                    val channelId = state.payload.optString("audio_channel")
                    this.engineState!!.joinRoom(channelId, false)
                }

                if (this.listener == null) {
                    continue
                }
                (this.listener as AVRoomListener).onRoomLeft()
            }
        }

        runnable?.run()
    }

    // The proxy posts these before they get here, except onLeaveChannel.
    override fun onRtmMessageReceived(message: AVRoomMessage) { listener?.onRtmMessageReceived(message) }

    override fun onMemberUpdated(memberCount: Int) { listener?.onMemberUpdated(memberCount) }

    override fun onNetChanged(channelId: String, uid: Int) { listener?.onNetChanged(channelId, uid) }

    override fun onSpeakingToggled(enabled: Boolean) { listener?.onSpeakingToggled(enabled) }

    override fun onClientRoleChanged(audience: Boolean) { listener?.onClientRoleChanged(audience) }

    override fun onLeftRoom(targetUid: String) { listener?.onLeftRoom(targetUid) }

    override fun onJoinedRoom(fuid: String) { listener?.onJoinedRoom(fuid) }

    override fun onConnectionInterrupted() { listener?.onConnectionInterrupted() }

    override fun onReJoined(state: Int, reason: Int) { listener?.onReJoined(state, reason) }

    override fun onReJoinChannelSuccess(channelId: String, uid: Int) { listener?.onReJoinChannelSuccess(channelId, uid) }

    /**
     * Unlike the one-line forwards around it, this callback is posted, and listener is read only
     * when the posted task runs.
     */
    override fun onLeaveChannel() {
        AsyncTaskRunner.post { listener?.onLeaveChannel() }
    }

    override fun onRemoteAudioMuted(fuid: String, muted: Boolean) { listener?.onRemoteAudioMuted(fuid, muted) }

    // the room screen's names for the proxy, its listener, the mic and the role
    var engine: AgoraRoomProxy?
        get() = engineState
        set(value) {
            engineState = value
        }

    var lifecycleListener: AVRoomListener?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Two inversions cancel out: muted = true calls setMicEnabled(false), which calls the proxy's
     * muteLocalAudio(true).
     */
    fun muteLocalAudio(muted: Boolean) = setMicEnabled(!muted)

    /**
     * Same as setRole, including its handling of unknown role strings.
     */
    fun setClientRole(role: String) = setRole(role)

    companion object {
        // The one shared engine. instance and current return this same object. The companion's
        // engineState and listener read this instance's fields only, never those of an engine
        // passed to a dispatch helper.
        @JvmField
        val INSTANCE: AgoraRoomEngine = AgoraRoomEngine()

        val instance: AgoraRoomEngine get() = INSTANCE

        val current: AgoraRoomEngine get() = INSTANCE

        val engineState: AgoraRoomProxy? get() = INSTANCE.engineState

        val listener: AVRoomListener? get() = INSTANCE.listener

        // Each dispatch helper reads the given engine's listener at call time and drops the event
        // if it is null. Posted callbacks pass their own engine, so the check happens when the
        // posted task runs.
        fun dispatchRoomJoined(engine: AgoraRoomEngine) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onRoomJoined()
            }

        }

        fun dispatchRoomLeft(engine: AgoraRoomEngine) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onRoomLeft()
            }

        }

        fun dispatchSpeaking(engine: AgoraRoomEngine, isSpeaking: Boolean) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onSpeakingChanged(isSpeaking)
            }

        }

        // Takes the message before the engine, like dispatchMessageReceived and unlike the other
        // helpers.
        fun dispatchMessageSent(message: AVRoomMessage, engine: AgoraRoomEngine) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onMessageSent(message)
            }

        }

        fun dispatchConnectionState(engine: AgoraRoomEngine, state: Int, reason: Int) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onConnectionStateChanged(state, reason)
            }

        }

        fun dispatchSeatChanged(engine: AgoraRoomEngine, channelId: String, seatNumber: Int) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onSeatChanged(channelId, seatNumber)
            }

        }

        fun dispatchScreen(engine: AgoraRoomEngine, hasScreen: Boolean) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onScreenChanged(hasScreen)
            }

        }

        fun dispatchUserReady(engine: AgoraRoomEngine, targetUid: String) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onUserReady(targetUid)
            }

        }

        fun dispatchMessageReceived(message: AVRoomMessage, engine: AgoraRoomEngine) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onMessageReceived(message)
            }

        }

        fun dispatchUserKicked(engine: AgoraRoomEngine, fuid: String) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onUserKicked(fuid)
            }

        }

        fun dispatchUserRoleChanged(engine: AgoraRoomEngine, channelId: String, role: Int) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onUserRoleChanged(channelId, role)
            }

        }

        fun dispatchRoleChanged(engine: AgoraRoomEngine, role: Int) {
            if (engine.listener != null) {
                (engine.listener as AVRoomListener).onRoleChanged(role)
            }

        }
    }
}
