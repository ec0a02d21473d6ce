package app.room.effect

import app.activity.callback.navigation.Navigator
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import i.o.a.l_2

/**
 * Only the primary button navigates with msg; other buttons keep the adapter's behaviour.
 */
class NormalDialogClickListener(private val host: l_2, private val msg: String) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onPrimaryClick() {
        Navigator.navigate(host, msg)
    }
}
