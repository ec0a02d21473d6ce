/*
 * Sends a refuse answer for a video call invitation and logs a video_try_close event with
 * close_type user_close. A tap counts only while autoSelectPaused is true, which the
 * start-selection click clears. It also needs the invitation to carry a channel id; without one,
 * nothing is sent or logged.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import e.i0.app.config.ApiUrls
import app.videocall.profit.VideoCallInvitedDialogFragment
import app.util.CommonUtils

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent

/**
 * Created in [VideoCallInvitedDialogFragment.initBind].
 */
class VideoCallInvitedRefuseClick(private val dialog: VideoCallInvitedDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!dialog.autoSelectPaused) {
            return
        }
        dialog.invitedInfo?.videoCall?.channelId?.let {
            val request = JsonEventRequest(dialog.requestTag, VideoCallInvitedResultEvent::class.java)
            request.requestData.apply {
                requestUrl = ApiUrls.videoCallInvitedResult
                addQueryData("result", "refuse")
                addQueryData("channelId", it)
            }
            request.enqueue()
            CommonUtils.createBundleWrapper("video_try_close").run {
                CommonUtils.putStringParam(this, "close_type", "user_close")
                CommonUtils.logBundleWrapper(this)
            }
        }
    }
}
