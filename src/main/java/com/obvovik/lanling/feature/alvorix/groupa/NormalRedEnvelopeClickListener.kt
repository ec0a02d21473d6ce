/*
 * Click handler for TwoRedEnvelopeDialog that closes it and opens the real-person certification
 * dialog, passing "normal" as the source.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.alvorix.guide.TwoRedEnvelopeDialog

internal class NormalRedEnvelopeClickListener(
    private val dialog: TwoRedEnvelopeDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismissDialog()
        RealPersonCertificationAnimaDialog.show("normal")
    }
}
