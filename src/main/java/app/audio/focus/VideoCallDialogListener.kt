/*
 * Listens to a video call dialog: the secondary button reports the call record and then refuses
 * the call, and the other two buttons do nothing.
 */
package app.audio.focus

import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class VideoCallDialogListener(private val viewController: VideoCallViewController) : LanLingNormalDialog.DialogListener {
    override fun onPrimaryClick() {}

    override fun onCloseClick() {}

    override fun onSecondaryClick() {
        viewController.reportCallRecord()
        viewController.refuseCall()
    }
}
