package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

/**
 * Click handler for the success dialog's close button; it also only dismisses it.
 */
class CheckInSuccessCloseClick(private val fragment: CheckInSuccessDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
