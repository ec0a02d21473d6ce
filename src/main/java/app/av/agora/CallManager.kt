/*
 * Drives calls through the proxy in mProxy and, as the CallListener, receives call events and
 * passes them on. Some events go only to the app-wide applicationCallLifecycleListener, some only
 * to the screen-level callListener, and onCallParams and onCallResponse go to both. Both lateinit
 * fields must be assigned before any method that touches them, or Kotlin throws
 * UninitializedPropertyAccessException. The block at the end gives other names for the same
 * operations and fields.
 */
package app.av.agora

import executor.AsyncTaskRunner

import android.view.ViewGroup
import call.listener.CallEventListener
import call.listener.CallListener
import call.signal.CallMessage
import app.av.rtc.proxy.AgoraCallApi
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.storage.CacheDirInfo
import callback.CallCallback
import callback.ResultCallback

object CallManager: CallListener {
    @JvmField val instance: CallManager = this
    /**
     * Every command below goes through this field; assign it, or the proxy alias, first.
     */
    lateinit var mProxy: AgoraCallApi
    lateinit var applicationCallLifecycleListener: CallEventListener

    /**
     * Built once, when the object is first initialised.
     */
    val callCache: CacheDirInfo = CollectionUtils.getDiskCacheDir(CommonUtils.getAppContext(), "call-cache", 1024 * 1024L)

    @JvmField
    var callListener: CallEventListener? = null

    fun sendResponse(toUid: String?, responseType: String, callback: CallCallback? = null) {
        mProxy.sendResponse(toUid, responseType, callback)
    }

    /**
     * With the default false, every no-argument alias below (sendFeedback, reportRtcError,
     * leaveChannel, endCall) clears the listener and passes false.
     */
    fun resetCall(view: Boolean = false) {
        callListener = null
        mProxy.setLocalVideoEnabled(view)
    }

    /**
     * Returns the proxy's speakerphone state.
     */
    fun getFuidState() = mProxy.isSpeakerphoneEnabled()

    /**
     * Only true turns the speaker on; null and false both turn it off.
     */
    fun setSpeakerOn(boolean: Boolean?) {
        mProxy.setSpeakerphoneEnabled(boolean == true)
    }

    /**
     * The proxy is reset before the listener is swapped; passing null leaves no screen listener,
     * so events that use callListener are dropped.
     */
    fun setCallListener(listener: CallEventListener?) {
        mProxy.reset()
        callListener = listener
    }

    fun setLocalView(localView: ViewGroup) {
        mProxy.setLocalView(localView)
    }

    fun setRemoteView(remoteView: ViewGroup, toUid: String) {
        mProxy.setRemoteView(remoteView, toUid)
    }

    fun setAudioEffect(soundId: Int, filePath: String, loopCount: Double) {
        mProxy.playAudioEffect(soundId, filePath, loopCount)
    }


    fun setVolume(volume: Int) {
        mProxy.adjustPlaybackVolume(volume)
    }

    /**
     * Joining maps to the proxy's startCall, while startCall below maps to onStart.
     */
    fun joinCall(params: CallParams, callback: ResultCallback<Boolean>?) {
        mProxy.startCall(params, callback)
    }

    fun startCall() {
        mProxy.onStart()
    }

    fun stopCall() {
        mProxy.onStop()
    }

    /**
     * Example: hangupCall("42", "cancel") with no single audio call ongoing sends an invitation to
     * "42" and does not pass the type on; with type "server" it sends a message that carries the
     * type.
     */
    fun hangupCall(toUid: String, type: String, callback: CallCallback?=null) {
        if ("server" == type || AudioStateManager.isAudioSingleOngoing()) {
            mProxy.sendMessage(toUid, type, callback)
        } else {
            mProxy.sendInvitation(toUid, callback)
        }
    }

    /**
     * onAnswered runs synchronously before the app listener hears of the invite, and that listener
     * gets null so the runnable is not run a second time.
     */
    override fun onCallInvite(fromUserId: String, params: CallParams, onAnswered: Runnable?) {
        if (onAnswered != null) {
            onAnswered.run()
        }
        applicationCallLifecycleListener.onCallInvite(fromUserId, params, null)
    }

    override fun onCallParams(callParams: CallParams?) {
        // The app listener is told first here, while onCallResponse tells the screen listener
        // first.
        applicationCallLifecycleListener.onCallParams(callParams)
        callListener?.onCallParams(callParams)
    }

    override fun onCallResponse(callParams: CallParams?, responseType: String?, reason: Int) {
        callListener?.onCallResponse(callParams, responseType, reason)
        applicationCallLifecycleListener.onCallResponse(callParams, responseType, reason)
    }

    /**
     * Events that use only callListener are dropped while it is null.
     */
    override fun onUserJoined(fromId: String) {
        callListener?.onUserJoined(fromId)
    }

    override fun onCallMessage(message: CallMessage) {
        // delivered to the call listener asynchronously
        AsyncTaskRunner.post {
            // callListener is read when the task runs, so a listener replaced or cleared after
            // posting decides who gets the message.
            callListener?.onCallMessage(message)
        }
    }

    override fun onUserError(fromId: String, error: String) {
        callListener?.onUserError(fromId, error)
    }

    override fun onUserReply(fromId: String, responseType: String, reason: Int) {
        callListener?.onUserReply(fromId, responseType, reason)
    }

    override fun onUserStatus(fromId: String, status: Int?) {
        callListener?.onUserStatus(fromId, status)
    }

    /**
     * Reaches the listener only when it also implements CallListener; otherwise the event is
     * dropped, as in the other casts below.
     */
    override fun onCallEnded() {
        (callListener as? CallListener)?.onCallEnded()
    }

    override fun onSpeakerChanged(speakerOn: Boolean) {
        callListener?.onSpeakerChanged(speakerOn)
    }

    override fun onUserHangup(fromId: String) {
        callListener?.onUserHangup(fromId)
    }

    override fun onHangupWithType(fromId: String, type: String) {
        callListener?.onHangupWithType(fromId, type)
    }

    override fun onUserMuteChanged(fromId: String, mute: Boolean) {
        (callListener as? CallListener)?.onUserMuteChanged(fromId, mute)
    }

    override fun onRemoteMuteChanged(fromId: String, enabled: Boolean) {
        (callListener as? CallListener)?.onRemoteMuteChanged(fromId, enabled)
    }

    override fun onLocalMuteChanged(mute: Boolean) {
        callListener?.onLocalMuteChanged(mute)
    }

    override fun onUserLeft(fromId: String) {
        (callListener as? CallListener)?.onUserLeft(fromId)
    }

    override fun onTokenExpired() {
        // Only the app-wide listener is told of token expiry.
        applicationCallLifecycleListener.onTokenExpired()
    }

    override fun onCallDuration(times: Long) {
        callListener?.onCallDuration(times)
    }

    override fun onNetworkQuality(quality: Int) {
        callListener?.onNetworkQuality(quality)
    }

    override fun onPeerMuteChanged(mute: Boolean, fUid: String) {
        callListener?.onPeerMuteChanged(mute, fUid)
    }

    override fun logout() {
        callListener?.logout()
    }

    fun setMicMuted(mute: Boolean) {
        mProxy.setVideoMuted(mute)
    }

    // The same calls under the names other callers use.
    val INSTANCE: CallManager get() = this
    val engine: CallManager get() = this
    /**
     * Reads and writes mProxy itself; reading it before any assignment throws.
     */
    var proxy: AgoraCallApi
        get() = mProxy
        set(value) {
            mProxy = value
        }
    /**
     * Reads and writes applicationCallLifecycleListener, with the same lateinit rule.
     */
    var appCallListener: CallEventListener
        get() = applicationCallLifecycleListener
        set(value) {
            applicationCallLifecycleListener = value
        }
    fun getInstance(): CallManager = this
    /**
     * Replaces the single listener and resets the proxy, as setCallListener does.
     */
    fun addCallListener(listener: CallEventListener?) = setCallListener(listener)
    fun muteLocalAudio(mute: Boolean) = mProxy.muteLocalAudio(mute)
    fun setSpeaker(on: Boolean?) = setSpeakerOn(on)
    fun setSpeakerphoneEnabled(on: Boolean?) = setSpeakerOn(on)
    fun isSpeakerphoneEnabled() = getFuidState()
    fun setQuality(volume: Int) = setVolume(volume)
    fun playEffect(soundId: Int, filePath: String, loopCount: Double) = setAudioEffect(soundId, filePath, loopCount)
    fun switchCamera() = mProxy.switchCamera()
    fun setupLocalVideo(localView: ViewGroup) = setLocalView(localView)
    fun setupRemoteVideo(remoteView: ViewGroup, toUid: String) = setRemoteView(remoteView, toUid)
    /**
     * Sends the reply with no callback.
     */
    fun sendReply(toUid: String?, responseType: String) = sendResponse(toUid, responseType)
    fun respondCall(toUid: String?, responseType: String, callback: CallCallback? = null) = sendResponse(toUid, responseType, callback)
    fun hangup(toUid: String, type: String, callback: CallCallback?) = hangupCall(toUid, type, callback)
    fun onHangUp(fromId: String, type: String) = onHangupWithType(fromId, type)
    fun resetEngine(view: Boolean) = resetCall(view)
    fun sendFeedback() = resetCall()
    fun reportRtcError() = resetCall()
    fun leaveChannel() = resetCall()
    fun endCall() = resetCall()
}
