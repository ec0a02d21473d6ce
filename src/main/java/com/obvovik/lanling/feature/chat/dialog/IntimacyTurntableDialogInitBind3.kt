package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyTurntableDialog
import com.obvovik.lanling.event.chat.relationship.DRClickSendButtonEvent

class IntimacyTurntableDialogInitBind3(private val dialog: IntimacyTurntableDialog) : (View) -> Unit {
  override fun invoke(it: View) {
    // DRClickSendButtonEvent is posted before the dialog closes.
    DRClickSendButtonEvent().post()
    dialog.dismiss()
  }
}
