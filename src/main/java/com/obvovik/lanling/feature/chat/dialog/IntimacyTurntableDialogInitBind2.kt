package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyTurntableDialog

class IntimacyTurntableDialogInitBind2(private val dialog: IntimacyTurntableDialog) : (View) -> Unit {
  /**
   * This click handler only closes the dialog.
   */
  override fun invoke(it: View) {
    dialog.dismiss()
  }
}
