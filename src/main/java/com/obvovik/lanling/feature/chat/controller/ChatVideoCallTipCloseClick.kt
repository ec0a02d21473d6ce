/*
 * Hides the video call tip for the current chat and stores a flag keyed by chat token so the tip
 * stays closed.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.storage.MmkvStore
import com.obvovik.lanling.R

internal fun ChatViewController.onVideoCallTipCloseClick(it: View) {
    val token = chatIntentModel?.chatToken?.token ?: ""
    // Without a token there is no key to store under, so the tip is left visible.
    if (token.isEmpty()) {
        return
    }
    activity.findViewById<Group>(R.id.video_call_tip_group).visibility = View.GONE
    MmkvStore.getUserKv()?.putBoolean("key_show_chat_video_call_tip_${token}", false)
}
