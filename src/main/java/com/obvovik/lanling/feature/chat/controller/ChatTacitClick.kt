/*
 * Shows the tacit guide with the "tacit_icon" argument.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal fun ChatViewController.onTacitClick(view: View) {
    showTacitGuide("tacit_icon")
}
