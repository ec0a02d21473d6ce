/*
 * Adapts the GeTui push SDK to PushAgent through one shared instance; only start calls into the
 * SDK.
 */
package com.obvovik.lanling.base.push.getui

import android.app.Activity
import android.content.Context
import com.igexin.sdk.PushManager
import core.push.PushAgent

/**
 * The push agent over the GeTui push service. GeTui needs no per-screen calls.
 */
class GeTuiPushAgent private constructor() : PushAgent {

    private var listener: PushAgent.PushEventListener? = null

    override fun setPushEventListener(listener: PushAgent.PushEventListener) {
        this.listener = listener
    }

    override fun start(context: Context) {
        // Starts the SDK with the given context.
        PushManager.getInstance().initialize(context)
    }

    override fun onCreate(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    companion object {
        /**
         * Created when the class loads; the private constructor leaves this as the only instance.
         */
        private val instance = GeTuiPushAgent()

        @JvmStatic
        fun getInstance() = instance
    }
}
