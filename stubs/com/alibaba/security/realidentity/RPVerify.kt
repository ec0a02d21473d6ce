// Stand-in for the face verification service: no face can be checked here, so a verification answers `result` (not done unless a test sets it); the tokens are kept.
package com.alibaba.security.realidentity

import android.content.Context

object RPVerify {
    @JvmStatic
    @Volatile
    var result: RPResult = RPResult.AUDIT_NOT

    @JvmStatic
    val tokens: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun getInstance(context: Context): RPVerify = this

    @JvmStatic
    fun start(context: Context, token: String, listener: RPEventListener) {
        tokens.add(token)
        listener.onStart()
        val r = result
        listener.onFinish(r, r.code.toString(), r.message)
    }
}
