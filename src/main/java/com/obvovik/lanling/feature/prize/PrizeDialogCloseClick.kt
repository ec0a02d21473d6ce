/*
 * Click action that closes the given prize dialog by calling its dismissDialog.
 */
package com.obvovik.lanling.feature.prize

import android.view.View
import app.prize.PrizeDialogFragment

class PrizeDialogCloseClick(
    val fragment: PrizeDialogFragment
) : Function1<View, Unit>{
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }

}
