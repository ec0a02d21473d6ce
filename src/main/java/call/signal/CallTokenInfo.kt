/*
 * Wraps a nullable call token; EMPTY is a shared instance whose token is the empty string.
 */
package call.signal

class CallTokenInfo(val token: String?) {
    override fun toString(): String {
        return "CallTokenInfo{" +
                "token='" + token
    }

    companion object {
        @JvmField
        val EMPTY = CallTokenInfo("")
    }
}
