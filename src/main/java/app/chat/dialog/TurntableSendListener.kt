/*
 * The click handler for the turntable dialog's send button: it posts a send-click event, then
 * closes the dialog.
 */
package app.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyTurntableDialog
import com.obvovik.lanling.event.chat.relationship.DRClickSendButtonEvent

class TurntableSendListener(private val dialog: IntimacyTurntableDialog) : View.OnClickListener {
  override fun onClick(it: View) {
    // DRClickSendButtonEvent is posted before the dialog closes.
    DRClickSendButtonEvent().post()
    dialog.dismiss()
  }
}
