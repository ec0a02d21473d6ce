/*
 * Click handler that logs a dialog-close analytics event and then dismisses the evaluate dialog it
 * holds.
 */
package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.dialog.RallaLiaEvaluateDialog
import app.util.CommonUtils

class EvaluateDialogCloseAction(val dialog: RallaLiaEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_evaluate_dialog_close_click"))
        dialog.dismissDialog()
    }
}
