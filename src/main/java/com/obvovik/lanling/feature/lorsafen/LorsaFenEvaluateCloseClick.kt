package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.feature.lorsafen.LorsaFenEvaluateDialog
import app.util.CommonUtils

/**
 * Close button of the voice-match evaluation sheet: logs the close and dismisses the sheet.
 */
class LorsaFenEvaluateCloseClick(val dialog: LorsaFenEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_evaluate_dialog_close_click"))
        dialog.dismissDialog()
    }
}
