/*
 * Receives the verification token for WithdrawalFullVerifyDialog, requests the camera permission,
 * and starts real-person verification only after the permission is granted.
 */
package app.feature.alvorix.guide

import android.Manifest
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalFullVerifyEventHandler(val dialog: WithdrawalFullVerifyDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent) {
        // Token replies to any other request tag are dropped, so tokens meant for other requests
        // never start verification here.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        val guide = dialog
        val url = event.verifyToken
        val activity = guide.activity ?: return
        // Real-person verification needs the camera
        val task = Task(activity, Permission.defaultVerifyCamera)
        task.addPermissions(Manifest.permission.CAMERA)
        task.onGranted { WithdrawalFullVerifyDialog.startRealPersonVerify(guide, url) }
        // A denial or a "don't ask again" does nothing, and the dialog stays open so the user can
        // tap again.
        task.onDenied { }
        task.onHoldDoNotAskAgain { }
        task.request()
    }
}
