/*
 * Listens to the hang-up dialog: the secondary button reports the call record and then hangs up
 * with reason "hangup", and the other two buttons do nothing.
 */
package app.audio.focus

import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class VideoCallHangupDialogListener(private val viewController: VideoCallViewController) : LanLingNormalDialog.DialogListener {
    override fun onPrimaryClick() {}

    override fun onCloseClick() {}

    override fun onSecondaryClick() {
        viewController.reportCallRecord()
        viewController.hangUp("hangup", false)
    }
}
