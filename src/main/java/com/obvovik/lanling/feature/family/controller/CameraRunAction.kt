/*
 * Adapts an RxJava Action to a Kotlin function with no arguments, running it on every invocation.
 */
package com.obvovik.lanling.feature.family.controller

import io.reactivex.functions.Action

class CameraRunAction(private val successAction: Action) : (() -> Unit) {
    override fun invoke() {
        successAction.run()
    }
}
