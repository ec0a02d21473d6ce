/*
 * Dialog listener for the hangup list screen whose primary button opens VerifyFullActivity through
 * the Router. No other dialog callback is overridden here.
 */
package family.event

import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router

class FamilyLantaRenHangupDialogListener(private val activity: FamilyLantaRenHangupListActivity): LanLingNormalDialog.DialogListenerAdapter() {

	override fun onPrimaryClick() {
		Router.getInstance().openActivityClass(activity, VerifyFullActivity::class.java)
	}
}
