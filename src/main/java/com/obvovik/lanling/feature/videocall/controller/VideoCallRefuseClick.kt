/*
 * Handles refusing an incoming video call, branching on the current user's gender. A male user's
 * refusal is reported as a call record and sent at once, while any other user is first asked to
 * confirm in a dialog whose button presses go to a listener bound to the controller.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.util.CommonUtils
import app.user.UserSession
import app.audio.focus.VideoCallDialogListener

class VideoCallRefuseClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_call_click_refuse"))
        if (UserSession.instance.user.isMale()) {
            // The call record is reported before the refusal, so both happen in this order on
            // every male refusal.
            controller.reportCallRecord()
            controller.refuseCall()
        } else {
            LanLingNormalDialog.showByText(
                controller.fragmentActivity.supportFragmentManager,
                CommonUtils.getStringRes(R.string.video_call_female_cancel_income_dialog_title),
                CommonUtils.urlDecode(CommonUtils.getStringRes(R.string.video_call_female_cancel_income_dialog_content)),
                CommonUtils.getStringRes(R.string.video_call_female_cancel_income_dialog_positive),
                CommonUtils.getStringRes(R.string.video_call_female_cancel_income_dialog_negative),
                VideoCallDialogListener(controller)
            )
        }
    }
}
