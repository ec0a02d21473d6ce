/*
 * A click handler that only dismisses the without-call challenge dialog, whichever view it was
 * attached to.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import app.videocall.profit.VideoCallChallengeWithoutCallDialogFragment

/**
 * Created in [VideoCallChallengeWithoutCallDialogFragment.initBind].
 */
class VideoCallChallengeWithoutCallCloseClick(private val dialog: VideoCallChallengeWithoutCallDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
