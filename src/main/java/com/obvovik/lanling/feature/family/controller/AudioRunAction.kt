/*
 * Adapts a Runnable to a Kotlin function with no arguments, running it on every invocation.
 */
package com.obvovik.lanling.feature.family.controller

class AudioRunAction(private val successAction: Runnable) : (() -> Unit) {
    override fun invoke() {
        successAction.run()
    }
}
