package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

/**
 * Click handler for the success dialog that only dismisses it.
 */
class CheckInSuccessDialogFragmentInitBind1(private val fragment: CheckInSuccessDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
