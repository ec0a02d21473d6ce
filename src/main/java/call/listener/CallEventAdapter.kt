/*
 * Gives CallListener implementers empty bodies for four callbacks (invite, user mute, local mute
 * and user left), so subclasses must still implement every other CallListener and
 * CallEventListener method.
 */
package call.listener

import com.obvovik.lib_av.datamodel.CallParams

abstract class CallEventAdapter : CallListener {
    override fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?) {
    }

    override fun onUserMuteChanged(fuid: String, mutes: Boolean) {
    }

    override fun onLocalMuteChanged(isMaster: Boolean) {
    }

    override fun onUserLeft(userId: String) {
    }

}
