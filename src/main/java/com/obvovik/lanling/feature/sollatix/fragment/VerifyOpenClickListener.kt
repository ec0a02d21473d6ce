/*
 * On click, closes the verify dialog and opens human verification, passing the fromSource value
 * that SollatixVerifyDialog holds at class level.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import com.obvovik.lanling.router.Router
import app.sollatix.ui.SollatixVerifyDialog

class VerifyOpenClickListener(private val verifyDialog: SollatixVerifyDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Calls dismissAllowingStateLoss() first, then opens verification with the class-level fromSource.
        verifyDialog.dismissAllowingStateLoss()
        // requireActivity throws IllegalStateException if the dialog is no longer attached to an
        // activity.
        Router.getInstance()
            .openVerifyHuman(verifyDialog.requireActivity(), SollatixVerifyDialog.fromSource)
    }
}
