/*
 * Opens the game panel for the chat partner when their uid is non-blank, then closes the menu.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal fun ChatViewController.onGameClick(view: View) {
    chatIntentModel?.user?.uid?.takeIf { it.isNotBlank() }?.let {
        presenter.view.openGamePanel("", it)
    }
    closeMenu()
}
