/*
 * Accept-button tap handler that logs an analytics event, hides the tapped view, then has the
 * controller accept the call.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.util.CommonUtils

class VideoCallAcceptClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_call_click_accept"))
        it.visibility = View.GONE
        controller.acceptCall()
    }
}
