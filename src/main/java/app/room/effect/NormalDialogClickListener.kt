/*
 * When the dialog's primary button is clicked, navigates from the host activity using msg.
 */
package app.room.effect

import app.router.LinkRouter.Navigator
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import androidx.fragment.app.FragmentActivity

class NormalDialogClickListener(private val host: FragmentActivity, private val msg: String) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onPrimaryClick() {
        Navigator.navigate(host, msg)
    }
}
