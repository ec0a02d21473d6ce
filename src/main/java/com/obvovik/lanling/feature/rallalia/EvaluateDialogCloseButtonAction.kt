/*
 * Close-button handler that logs the same close-click event name as the dialog close handler, then
 * dismisses the evaluate dialog.
 */
package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.dialog.RallaLiaEvaluateDialog
import app.util.CommonUtils

class EvaluateDialogCloseButtonAction(val dialog: RallaLiaEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_evaluate_dialog_close_click"))
        dialog.dismissDialog()
    }
}
