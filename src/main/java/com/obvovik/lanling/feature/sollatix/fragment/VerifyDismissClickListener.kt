/*
 * On click, closes the SollatixVerifyDialog it was built with, using a plain dismiss.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.SollatixVerifyDialog

class VerifyDismissClickListener(private val verifyDialog: SollatixVerifyDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        verifyDialog.dismiss()
    }
}
