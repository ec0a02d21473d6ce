package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.feature.lorsafen.LorsaFenEvaluateDialog
import app.feature.lorsafen.LorsaFenReportDialogFragment
import com.obvovik.base.model.User

/**
 * Report button: opens the report sheet for the matched user given to the dialog.
 */
class LorsaFenEvaluateReportClick(val dialog: LorsaFenEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        val user = dialog.arguments?.getSerializable("key_user") as? User ?: return
        LorsaFenReportDialogFragment.show(dialog.parentFragmentManager, user.uid, "voice_match")
    }
}
