/*
 * Close button handler that finishes the chat activity no matter which view was clicked.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal class InitBindCloseClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        controller.activity.finish()
    }
}
