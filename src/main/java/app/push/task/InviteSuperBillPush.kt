/*
 * Builds InviteSuperBillData from the payload and shows it in an InviteSuperBillDialog on the
 * current activity, all on the calling thread. When there is no live activity, nothing is shown.
 */
package app.push.task

import e.i0.app.init.ActivityHolder
import app.invite.dialog.InviteSuperBillDialog
import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.invite.InviteSuperBillData
import `in`.srain.cube.request.JsonData

class InviteSuperBillPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val activity = ActivityHolder.getInstance().activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val data = InviteSuperBillData(payload)

            val supportFragmentManager = activity.supportFragmentManager
            val dialogFragment = InviteSuperBillDialog()
            dialogFragment.billData = data
            dialogFragment.show(supportFragmentManager, "InviteSuperBillDialog")
        }
        // Runs whether or not the dialog was shown, so a push with no usable activity is still
        // consumed.
        finish()
    }
}
