package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

/**
 * Click handler for the success dialog's root view that only dismisses it.
 */
class CheckInSuccessBackgroundDismissClick(private val fragment: CheckInSuccessDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
