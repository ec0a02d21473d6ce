/*
 * Runs when the red-packet dialog closes: it detaches the WeChat API and, after a reward for an
 * unverified user, shows the certification dialog once.
 */
package app.feature.alvorix.guide

import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.alvorix.WithdrawalCertificationDialog

class NewcomerGuideDismissListener(val dialog: AlvoRixMessageReceiveRedPacketDialog): PriorityDialogFragment.DismissListener {
    override fun onDismiss() {
        dialog.wxApi?.detach()
        // Resetting rewarded first keeps a later dismissal from showing the certification dialog
        // again.
        if (dialog.rewarded && !dialog.event!!.verified) {
            dialog.rewarded = false
            WithdrawalCertificationDialog.show(dialog.parentFragmentManager, true)
        }
    }

}
