package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.feature.lorsafen.LorsaFenEvaluateDialog
import app.util.CommonUtils

/**
 * Give-up button: logged as a close of the sheet, then dismisses it.
 */
class LorsaFenEvaluateGiveUpClick(val dialog: LorsaFenEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_evaluate_dialog_close_click"))
        dialog.dismissDialog()
    }
}
