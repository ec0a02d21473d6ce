/*
 * Click handler that closes the report dialog fragment when its view is tapped.
 */
package com.obvovik.lanling.feature.voicematch

import android.view.View
import app.feature.lorsafen.LorsaFenReportDialogFragment

class ReportDismissClick(private val fragment: LorsaFenReportDialogFragment) : (View) -> Unit {
  override fun invoke(view: View) {
    fragment.dismiss()
  }
}
