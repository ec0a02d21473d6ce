package com.obvovik.lanling.feature.videocall

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Lets the after-call dialogs wait for the screen that shows them: while that screen is not ready
 * the last show action waits in [pendingAction] and runs once it is. A gate watches the screen
 * it is added to (app.core.feature.page.videocall.VideoCallActivityHolder adds it): ready while
 * that screen is resumed.
 */
class DialogGate : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (instance === this) isReady = event == Lifecycle.Event.ON_RESUME
    }

    companion object {
        /** The gate of the screen now open; null while there is none. */
        var instance: DialogGate? = null

        var isReady = false
            set(value) {
                field = value
                if (value) {
                    val action = pendingAction
                    pendingAction = null
                    action?.invoke()
                }
            }

        var pendingAction: (() -> Unit)? = null
    }
}
