/*
 * Forwards a refresh tap to refreshChatState.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal fun ChatViewController.onRefreshClick(it: View) {
    refreshChatState()
}
