package app.chat.dialog

import android.view.View
import app.track.ClickTracker

/** The close button of the intimacy turntable: the only way the dialog closes. */
class TurntableCloseListener(private val dialog: IntimacyTurntableDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        dialog.dismiss()
    }
}
