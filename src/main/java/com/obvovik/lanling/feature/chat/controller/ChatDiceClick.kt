/*
 * Sends a dice message with a random value from 1 to 6, then closes the menu.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import app.chat.send.ImMessageBuilder
import kotlin.random.Random

internal fun ChatViewController.onDiceClick(view: View) {
    val intentModel = presenter.chatIntentModel
    intentModel?.let {
        val builder = ImMessageBuilder.create(it.chatToken, it.emptyText)
        // nextInt(6) yields 0..5, and adding one shifts this to 1..6.
        builder.setPlayed(Random.nextInt(6) + 1)
        builder.sendLocalFiles()
    }
    closeMenu()
}
