package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

/**
 * Click handler for the check-in dialog's root view that only dismisses it.
 */
class CheckInBackgroundDismissClick(private val fragment: CheckInDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
