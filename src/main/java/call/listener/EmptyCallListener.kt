/*
 * Supplies empty bodies for most CallEventListener callbacks, so a subclass overrides only the
 * events it handles.
 */
package call.listener

import call.signal.CallMessage
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Four callbacks stay abstract: onCallParams, onCallResponse, logout and onTokenExpired. Every
 * concrete subclass must implement them.
 */
abstract class EmptyCallListener : CallEventListener {
    override fun onCallDuration(duration: Long) {
    }

    override fun onCallMessage(message: CallMessage) {
    }

    override fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?) {
    }

    override fun onUserStatus(fuid: String, status: Int?) {
    }

    override fun onUserError(fuid: String, errorType: String) {
    }

    override fun onUserReply(fuid: String, responseType: String, status: Int) {
    }

    override fun onUserMuteChanged(fuid: String, isMuted: Boolean) {
    }

    override fun onLocalMuteChanged(isMaster: Boolean) {
    }

    override fun onPeerMuteChanged(isMuted: Boolean, uid: String) {
    }

    override fun onUserHangup(fuid: String) {
    }

    override fun onHangupWithType(fuid: String, hangupType: String) {
    }

    override fun onSpeakerChanged(isOpen: Boolean) {
    }

    override fun onNetworkQuality(quality: Int) {
    }

    override fun onUserJoined(fuid: String) {
    }

}
