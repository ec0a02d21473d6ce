package com.obvovik.lanling.feature.chat.controller

import io.reactivex.functions.Action

/**
 * Wraps an Action as a () -> Unit. Only its run() is called.
 */
internal class CameraAudioPermissionSuccessAction(private val successAction: Action) : () -> Unit {
    public override fun invoke() {
        this.successAction.run()
    }
}
