/*
 * A click handler that only dismisses the challenge dialog, the same action as its close handler.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import app.videocall.profit.VideoCallChallengeDialogFragment

/**
 * Created in [VideoCallChallengeDialogFragment.initBind].
 */
class VideoCallChallengeKnowClick(private val dialog: VideoCallChallengeDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
