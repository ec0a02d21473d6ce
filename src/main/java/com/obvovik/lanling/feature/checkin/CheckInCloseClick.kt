package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

/**
 * Click handler for the check-in dialog's close button; it also only dismisses it.
 */
class CheckInCloseClick(private val fragment: CheckInDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
