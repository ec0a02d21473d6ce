/*
 * Click handler that closes the given dialog by calling its dismissDialog when the bound view is
 * clicked.
 */
package com.obvovik.lanling.feature.accost.fragment

import android.view.View
import app.sollatix.ui.ValriFenDialog as QuickAccostDialogFragment

class ValriFenDialogCloseAction(private val dialog: QuickAccostDialogFragment) : Function1<View, Unit> {
    override fun invoke(v: View) {
        dialog.dismissDialog()
    }
}
