/*
 * A dialog listener whose primary button opens VerifyFullActivity from the fragment's activity;
 * MainFamilyFragment passes it to the full-verification dialog.
 */
package family.fragment

import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router

class VerifyFullDialogListener(private val fragment: MainFamilyFragment) : LanLingNormalDialog.DialogListenerAdapter() {
  override fun onPrimaryClick() {
    Router.getInstance().openActivityClass(fragment.activity, VerifyFullActivity::class.java)
  }
}
