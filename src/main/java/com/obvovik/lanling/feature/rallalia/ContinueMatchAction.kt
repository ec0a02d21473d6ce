/*
 * Click handler that posts a continue-match event, then dismisses the evaluate dialog it was built
 * with.
 */
package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.dialog.RallaLiaEvaluateDialog
import com.obvovik.lanling.event.rallalia.RallaLiaContinueMatchEvent

class ContinueMatchAction(val dialog: RallaLiaEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        RallaLiaContinueMatchEvent().post()
        dialog.dismissDialog()
    }
}
