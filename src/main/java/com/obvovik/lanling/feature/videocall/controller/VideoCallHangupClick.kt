/*
 * Hangup handler: without a remote uid the activity simply closes; otherwise the controller runs
 * its own hangup logic.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.text.TextUtils
import android.view.View

class VideoCallHangupClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if (TextUtils.isEmpty(controller.remoteUid)) {
            controller.fragmentActivity.finish()
        } else {
            controller.onHangupClicked()
        }
    }
}
