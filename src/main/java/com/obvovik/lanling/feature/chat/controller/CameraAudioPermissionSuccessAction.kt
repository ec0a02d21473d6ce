package com.obvovik.lanling.feature.chat.controller

import n.b.e0.a_2

/**
 * Wraps a_2 as a () -> Unit. Only its run() is called.
 */
internal class CameraAudioPermissionSuccessAction(private val successAction: a_2) : () -> Unit {
    public override fun invoke() {
        this.successAction.run()
    }
}
