package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

/**
 * Second click handler for the success dialog; it also only dismisses it.
 */
class CheckInSuccessDialogFragmentInitBind2(private val fragment: CheckInSuccessDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}
