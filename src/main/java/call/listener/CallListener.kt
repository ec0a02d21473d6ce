/*
 * Adds three callbacks on top of CallEventListener: a user leaving, a remote mute change and the
 * end of the call.
 */
package call.listener

interface CallListener : CallEventListener {
    fun onUserLeft(userId: String)
    fun onRemoteMuteChanged(userId: String, mutes: Boolean)
    fun onCallEnded()
}
