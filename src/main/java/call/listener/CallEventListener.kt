/*
 * Declares the call events a receiver gets: duration, call parameters, responses, messages,
 * invites, peer status, errors and replies, mute and speaker changes, joins, hangups, network
 * quality, logout and token expiry. An implementer must define every method unless it extends a
 * class that supplies empty bodies.
 */
package call.listener

import call.signal.CallMessage
import com.obvovik.lib_av.datamodel.CallParams

interface CallEventListener {
    fun onCallDuration(duration: Long)
    fun onCallParams(params: CallParams?)
    fun onCallResponse(param: CallParams?, type: String?, status: Int)
    fun onCallMessage(message: CallMessage)
    /**
     * The runnable may be null, so implementations have to check it before running it.
     */
    fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?)
    fun onUserStatus(fuid: String, status: Int?)
    fun onUserError(fuid: String, errorType: String)
    fun onUserReply(fuid: String, responseType: String, status: Int)
    fun onUserMuteChanged(fuid: String, isMuted: Boolean)
    fun onLocalMuteChanged(isMaster: Boolean)
    fun onPeerMuteChanged(isMuted: Boolean, uid: String)
    fun onUserHangup(fuid: String)
    fun onHangupWithType(fuid: String, hangupType: String)
    fun onSpeakerChanged(isOpen: Boolean)
    fun onUserJoined(fuid: String)
    fun onNetworkQuality(quality: Int)
    fun logout()
    fun onTokenExpired()
}
