/*
 * Click listener that dismisses the intimacy turntable dialog it was built with.
 */
package app.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyTurntableDialog

class TurntableCloseListener(private val dialog: IntimacyTurntableDialog) : View.OnClickListener {
  override fun onClick(it: View) {
    dialog.dismiss()
  }
}
