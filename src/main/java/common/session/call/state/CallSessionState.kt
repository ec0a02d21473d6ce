package common.session.call.state

/**
 * The call channel a push announced, kept until the invitation for it arrives.
 */
class CallSessionState private constructor() {
    var sessionChannelId = ""

    companion object {
        private val instance = CallSessionState()

        @JvmStatic
        fun getInstance(): CallSessionState = instance
    }
}
