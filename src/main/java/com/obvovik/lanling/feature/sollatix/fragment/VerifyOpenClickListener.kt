package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import com.obvovik.lanling.router.Router

class VerifyOpenClickListener(private val verifyDialog: SollatixVerifyDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Calls T() first, then opens verification with the class-level fromSource.
        verifyDialog.T()
        Router.getInstance()
            .openVerifyHuman(verifyDialog.N(), SollatixVerifyDialog.fromSource)
    }
}
