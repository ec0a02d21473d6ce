package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

/**
 * Click handler for the check-in dialog that only dismisses it.
 */
class CheckInDialogFragmentInitBind1(private val fragment: CheckInDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
