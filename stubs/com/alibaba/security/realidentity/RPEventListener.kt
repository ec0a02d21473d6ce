// Stand-in for the face verification service: receives the outcome of a verification.
package com.alibaba.security.realidentity

abstract class RPEventListener {
    abstract fun onFinish(result: RPResult, code: String, message: String)

    /** Called when the verification begins. */
    open fun onStart() {
    }
}
