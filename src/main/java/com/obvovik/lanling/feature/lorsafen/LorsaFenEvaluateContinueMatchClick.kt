package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.feature.lorsafen.LorsaFenEvaluateDialog
import com.obvovik.lanling.event.lorsafen.LorsaFenContinueMatchEvent

/**
 * Continue button: asks for the next voice match and dismisses the sheet.
 */
class LorsaFenEvaluateContinueMatchClick(val dialog: LorsaFenEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        LorsaFenContinueMatchEvent().post()
        dialog.dismissDialog()
    }
}
