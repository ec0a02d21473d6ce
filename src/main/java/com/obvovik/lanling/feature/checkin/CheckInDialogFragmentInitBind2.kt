package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

/**
 * Second click handler for the check-in dialog; it also only dismisses it.
 */
class CheckInDialogFragmentInitBind2(private val fragment: CheckInDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
