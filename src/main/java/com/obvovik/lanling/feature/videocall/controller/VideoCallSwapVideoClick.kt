/*
 * Toggles the video layout by passing switchVideoView the inverse of the controller's current
 * videoSwapped flag.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View

class VideoCallSwapVideoClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        controller.switchVideoView(controller.videoSwapped.not())
    }
}
