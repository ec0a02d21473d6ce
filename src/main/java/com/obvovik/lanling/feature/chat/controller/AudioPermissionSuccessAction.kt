/*
 * Adapts a Runnable into a no-argument function that only runs it.
 */
package com.obvovik.lanling.feature.chat.controller

internal class AudioPermissionSuccessAction(private val successAction: Runnable) : () -> Unit {
    public override fun invoke() {
        this.successAction.run()
    }
}
