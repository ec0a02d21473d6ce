/*
 * Contract for the call-side proxy: view setup, invitations, peer messaging and starting a call,
 * plus default methods that forward to base proxy operations.
 */
package app.av.rtc.proxy

import android.view.ViewGroup
import com.obvovik.lib_av.datamodel.CallParams
import callback.CallCallback
import callback.ResultCallback

interface AgoraCallApi : AgoraProxyApi {

    fun setLocalView(container: ViewGroup)
    fun setRemoteView(root: ViewGroup, toUid: String)
    fun setVideoMuted(muted: Boolean)
    fun sendInvitation(toUid: String, callback: CallCallback?)

    /**
     * 发送peer-to-peer消息
     */
    fun sendPeerMessage(uid: String?, message: String, callback: CallCallback?)

    /**
     * A response is sent exactly as a peer message, so implementations only need to provide
     * sendPeerMessage.
     */
    fun sendResponse(uid: String?, message: String, callback: CallCallback?) = sendPeerMessage(uid, message, callback)

    /** The voice-match report's names for [stopAudioRecording] and [getLastCallRecordPath]. */
    fun stopRecording() = stopAudioRecording()

    /**
     * Forwards to getLastCallRecordPath and returns the same path.
     */
    fun getRecordFilePath(): String? = getLastCallRecordPath()

    fun sendMessage(peerId: String, message: String, callback: CallCallback?)

    fun startCall(callParams: CallParams, callback: ResultCallback<Boolean>?)
}
