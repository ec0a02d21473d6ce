/*
 * Handles the withdraw result on InviteWithdrawInfoActivity. The progress dialog is dismissed for
 * any result, and a failed result stops there. A success shows WithdrawResultDialog, and the
 * nested listener finishes the activity when that dialog is dismissed. Unlike the withdraw list's
 * handler, this one makes no request-tag check.
 */
package app.invite

import app.base.dialog.PriorityDialogFragment
import app.invite.dialog.WithdrawResultDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteWithdrawInfoEventHandler(withdrawInfoActivity: InviteWithdrawInfoActivity) : SimpleEventHandler() {
    private val withdrawInfoActivity = withdrawInfoActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteWithdrawEvent) {
        // The dialog is dismissed first, so the progress indicator goes away even when the event
        // failed and nothing else is shown.
        withdrawInfoActivity.progressDialog.dismiss()
        if (event.isFailed) {
            return
        }

        val dialog = WithdrawResultDialog(event.result, event.msg)
        // The listener holds the activity, so closing the result dialog also closes the screen.
        dialog.setOnDismissListener(InviteWithdrawInfoDismissListener(withdrawInfoActivity))
        dialog.show(withdrawInfoActivity.supportFragmentManager, "InviteWithdrawResultDialog")
    }

    class InviteWithdrawInfoDismissListener(activity: InviteWithdrawInfoActivity) : PriorityDialogFragment.DismissListener {

        private val activity = activity

        override fun onDismiss() {
            activity.finish()
        }
    }
}
