/*
 * Tracks the one current audio/video activity (a one-on-one call, a voice room, a family voice
 * room or a live room) and decides what happens to an incoming call. The activity is a source tag
 * plus a payload, kept in a one-slot queue. Writers poll and then offer to replace it, and the
 * busy queries only peek and read a channel key chosen by the source. fromSomewhere2Single
 * branches on the current source. It runs the callback at once, rejects the caller as "busy_line",
 * or asks the user in a dialog. On confirm, the dialog stores a waiting state built from the
 * incoming call and posts an exit event carrying the callback.
 */
package com.obvovik.lib_av

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.obvovik.lib_av.datamodel.CallParams
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.av.agora.CallManager
import `in`.srain.cube.request.JsonData
import java.util.concurrent.LinkedBlockingQueue

object AudioStateManager {
    // 当前音视频状态，最多保存一条
    var stateQueue = LinkedBlockingQueue<AudioState>(1)

    /**
     * The source string decides which payload key the busy checks read: "audio_channel" for single
     * calls and voice rooms, "live_channel" for live rooms.
     */
    class AudioState {

        var source = ""
        // Each instance starts with its own fresh map, and the private setter leaves the
        // constructors as the only place that fills it.
        var payload: JsonData = JsonData.newMap()
            private set

        constructor(source: String, vararg pairs: Pair<String, Any>) {
            this.source = source
            for (pair in pairs) {
                payload.put(pair.first, pair.second)
            }
        }

        constructor(source: String, payload: JsonData) {
            this.source = source
            // Top-level keys are put one by one into this instance's own map rather than keeping
            // the caller's JsonData object.
            val iter = payload.optMapOrNew().keys()
            while (iter.hasNext()) {
                val key = iter.next()
                this.payload.put(key, payload[key])
            }
        }
    }

    /**
     * A waiting (not yet answered) call does not count; for example, source "audio_single_waiting"
     * with a non-blank audio_channel returns false.
     */
    fun isAudioSingleOngoing(): Boolean {
        val state = stateQueue.peek()
        val channelId = if (state?.source == "audio_single_ongoing") {
            state.payload.optString("audio_channel")
        } else {
            ""
        }
        return channelId.isNotBlank()
    }

    /**
     * Busy means an ongoing single call, or a voice_room/voice_family state with a non-blank
     * audio_channel, or a video_live state with a non-blank live_channel. An
     * "audio_single_waiting" state is never busy here.
     */
    fun isAudioBusy(): Boolean {
        if (isAudioSingleOngoing()) {
            return true
        }
        val state = stateQueue.peek()
        val lantaRenChannelId = if (state?.source == "voice_room" || state?.source == "voice_family") {
            state.payload.optString("audio_channel")
        } else {
            ""
        }
        return if (lantaRenChannelId.isBlank()) {
            // The slot is peeked again, so a state replaced by another thread between the two
            // peeks is read fresh.
            val liveState = stateQueue.peek()
            val liveRoomChannelId = if (liveState?.source == "video_live") {
                liveState.payload.optString("live_channel")
            } else {
                ""
            }
            liveRoomChannelId.isNotBlank()
        } else {
            true
        }
    }

    // The busy check under the names other callers use; isAudioIdle is its negation.
    fun isCalling() = isAudioBusy()
    fun isAudioIdle() = !isAudioBusy()
    fun isInCall() = isAudioBusy()
    fun isBusy() = isAudioBusy()
    /**
     * A null state empties the slot; any other state replaces the current one.
     */
    fun setRunning(currentState: AudioState?) = updateCurrentAudioState(currentState)

    fun logState(desc: String) {
        val peek = stateQueue.peek()
        if (peek != null) {
            "$desc==> source: ${peek.source},payload: ${peek.payload}"
        } else {
            desc + "==> queue is empty."
        }
    }

    fun updateCurrentAudioState(currentState: AudioState?) {
        logState("updateCurrentAudioState-start")
        if (currentState == null) {
            stateQueue.poll()
        } else {
            stateQueue.poll()
            stateQueue.offer(currentState)
        }
        logState("updateCurrentAudioState-end")
    }

    fun fromSomewhere2Single(callParams: CallParams/*来电信息*/, callback: Runnable?) {
        logState("fromSomewhere2Single-start")
        val state = stateQueue.peek()

        // With nothing in the slot there is no conflict, so the caller proceeds straight away.
        if (state == null) {
            callback?.run()
            logState("fromSomewhere2Single-end")
            return
        }

        when (state.source) {
            "audio_single_ongoing",//语音或视频正在通话
            "audio_single_waiting"//收到来电（尚未应答）
            -> {
                // 如果当前正在语通话，或者正在响应一个来电，则忙线
                val channelId = CallParams.fromPayload(state.payload).channelId
                // channelId and uid describe the stored call, since CallParams is rebuilt from the
                // saved payload; callParams is the new incoming call.
                val uid = CallParams.fromPayload(state.payload).fromUser.uid
                when (state.source) {
                    "audio_single_ongoing" -> {
                        // An answered call rejects every new caller, whatever its channel.
                        CallManager.hangupCall(callParams.fuid, "busy_line")
                    }
                    "audio_single_waiting" -> {
                        // A pending call on another channel makes the new caller busy; the same
                        // channel falls through to the self check.
                        if (channelId != callParams.channelId) {
                            CallManager.hangupCall(callParams.fuid, "busy_line")
                        } else {
                            // When the stored call came from the current user, only a toast is
                            // shown: nothing is hung up and the callback is not run.
                            if (UserSession.CurrentUserHolder.isSelf(uid)) {
                                ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                            } else {
                                if(state.source=="audio_single_waiting" && channelId == callParams.channelId){ }else{
                                    CallManager.hangupCall(callParams.fuid, "busy_line")
                                }

                            }
                        }
                    }
                }
            }
            "video_live"//正在视频直播间
            -> {
                // If no activity is held, nothing happens at all. launchWhenResumed holds the
                // dialog back until that activity is resumed.
                ActivityHolder.getInstance().activity?.run {
                    lifecycleScope.launchWhenResumed {
                        with(AlertDialog.Builder(this@run)) {
                            setMessage("收到来电，临时退出直播间")
                            // On confirm, the waiting state must be stored before the event is
                            // posted, so that the exit handler and the callback already see the
                            // incoming call as current.
                            setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                                stateQueue.poll()
                                stateQueue.offer(
                                    AudioState(
                                        "audio_single_waiting",
                                        callParams.toJson()
                                    )
                                )
                                ExitLiveRoomScreen2AudioSingleEvent(callback).post()
                            }.setCancelable(false)
                            // Declining keeps the live state and rejects the caller as busy.
                            setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
                                CallManager.hangupCall(callParams.fuid, "busy_line")
                            }
                            show()
                        }
                    }
                }
            }
            "voice_room"//正在语音房
            -> {
                // A user on the mic is rejected as busy without being asked; a listener gets the
                // same confirm flow as the live room.
                if (state.payload.optBoolean("on_mic")) {
                    CallManager.hangupCall(callParams.fuid, "busy_line")
                } else {
                    ActivityHolder.getInstance().activity?.run {
                        lifecycleScope.launchWhenResumed {
                            with(AlertDialog.Builder(this@run)) {
                                setMessage("收到来电，临时退出语音房")
                                setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                                    stateQueue.poll()
                                    stateQueue.offer(
                                        AudioState(
                                            "audio_single_waiting",
                                            callParams.toJson()
                                        )
                                    )
                                    ExitLantaRenScreen2AudioSingleEvent(callback).post()
                                }.setCancelable(false)
                                setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
                                    CallManager.hangupCall(callParams.fuid, "busy_line")
                                }
                                show()
                            }
                        }
                    }
                }
            }
            "voice_family"//正在语音房
               ->{
                // The family room skips the on_mic check, so it always asks, and on confirm it
                // posts the family-screen exit event.
                ActivityHolder.getInstance().activity?.run {
                    lifecycleScope.launchWhenResumed {
                        with(AlertDialog.Builder(this@run)) {
                            setMessage("收到来电，临时退出语音房")
                            setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                                stateQueue.poll()
                                stateQueue.offer(
                                    AudioState(
                                        "audio_single_waiting",
                                        callParams.toJson()
                                    )
                                )
                                ExitFamilyScreenActivityEvent(callback).post()
                            }.setCancelable(false)
                            setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
                                CallManager.hangupCall(callParams.fuid, "busy_line")
                            }
                            show()
                        }
                    }
                }
            }
            else -> {
                // Any other source, including an unknown one, leaves the state untouched and lets
                // the call proceed.
                callback?.run()
            }
        }
        logState("fromSomewhere2Single-end")
    }
}
