/*
 * Listens to the dialog that confirms turning the reminder off. The primary button keeps the
 * reminder by checking the switch again. The secondary button removes the calendar reminder, and
 * ReminderCloseCallback reports the outcome.
 */
package app.mine.controller

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.util.CalendarUtils

internal class ReminderDialogListener(
    private val presenter: MainMineViewController
) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onPrimaryClick() {
        presenter.fragment.view?.findViewById<SwitchCompat>(R.id.cbRemind)!!.isChecked = true
    }

    override fun onSecondaryClick() {
        // Without an activity the calendar cannot be reached, so nothing is removed.
        if (presenter.fragment.activity == null) {
            return
        }
        CalendarUtils.closeSignIn(presenter.fragment.activity, ReminderCloseCallback(presenter))
    }
}
