/*
 * Receives the replies to the withdrawal dialog's requests on the main thread and turns each one
 * into the dialog's next step. A progress reply refreshes the dialog, or closes it on failure. A
 * verify-confirm reply leads to face verification, a full-verification token request or a toast. A
 * token reply asks for camera permission, with actions that carry the dialog and the token.
 */
package app.newuser.dialog

import android.Manifest
import e.i0.app.config.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.newuser.VerifyDeniedAction
import com.obvovik.lanling.feature.newuser.VerifyDoNotAskAction
import com.obvovik.lanling.feature.newuser.VerifyGrantedAction
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.HostActivity

class WithdrawalEventHandler(private val dialog: NewUserWithdrawalTaskDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawalProgressEvent) {
        // Failure here is the event that the progress request posts when it fails, so a failed
        // load closes the dialog rather than leaving it open without progress data.
        if (event.isFailed) {
            dialog.dismiss()
        } else {
            dialog.updateProgress(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyConfirmEvent) {
        // Failed confirms are dropped silently, and so are confirms from any request not tagged
        // with this dialog's requestTag.
        if (event.isFailed || event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        when (event.result) {
            VerifyConfirmEvent.FACE_VERIFY -> {
                // Face verification needs a context to open its screen; the dialog is closed only
                // after that route is started.
                val context = dialog.context ?: return
                Router.getInstance().openVerifyHuman(context, "newUserWithdrawTask", true)
                dialog.dismiss()
            }
            VerifyConfirmEvent.FULL_VERIFY -> {
                dialog.context?.let {
                    // Tagged with the dialog's requestTag so that the GetFullVerifyTokenEvent
                    // handler below accepts its reply.
                    val request = JsonEventRequest(dialog.requestTag, GetFullVerifyTokenEvent::class.java)
                    val requestData = request.requestData
                    requestData.addQueryData("type", "")
                    requestData.setRequestUrl(ApiUrls.FULL_VERIFY_TOKEN)
                    request.enqueue()
                }
            }
            else -> {
                // Any other result only shows a toast and leaves the dialog open.
                ToastHelper.getInstance().showToast("已认证成功", true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        val token: String = event.verifyToken
        val activity = dialog.context
        // Only a HostActivity context starts the camera permission task; with any other context
        // the flow stops here and the token is not used.
        if (activity is HostActivity) {
            val task = Task(activity, Permission.defaultVerifyCamera)
            task.addPermissions(Manifest.permission.CAMERA)
            // The granted action gets the dialog and the token, while denial and do-not-ask-again
            // each get their own fixed action.
            task.onGranted(VerifyGrantedAction(dialog, token))
            task.onDenied(VerifyDeniedAction)
            task.onHoldDoNotAskAgain(VerifyDoNotAskAction)
            task.request()
        }
    }
}
