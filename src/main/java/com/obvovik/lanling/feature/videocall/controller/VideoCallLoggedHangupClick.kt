/*
 * Hangup handler that first logs a click event; an empty or null remote uid just finishes the
 * activity, otherwise the controller's hangup path runs.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.text.TextUtils
import android.view.View
import app.util.CommonUtils

class VideoCallLoggedHangupClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_call_click_hungup"))
        if (TextUtils.isEmpty(controller.remoteUid)) {
            controller.fragmentActivity.finish()
        } else {
            controller.onHangupClicked()
        }
    }
}
