package com.obvovik.lanling.feature.videocall

/**
 * Lets the after-call dialogs wait for the screen that shows them: while that screen is not ready
 * the last show action waits in [pendingAction] and runs once it is.
 */
class DialogGate {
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
