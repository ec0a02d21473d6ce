/*
 * Shows a full-screen, dimmed, title-less dialog built from the invite_reward_desc_dialog layout.
 * onCreate sets the style before any dialog window exists. onViewReady then turns off cancelling
 * and wires the negative button. A click on that button is logged through ClickTracker before the
 * fragment dismisses itself.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.track.ClickTracker
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id

class InviteRewardDescDialog : PriorityDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_reward_desc_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With cancelling off, back presses and taps outside do not close the dialog, so the
        // negative button is the exit it offers; when no dialog exists the safe call skips this.
        dialog?.setCancelable(false)
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onCloseClick(
                it
            )
        }
    }

    private fun onCloseClick(view: View) {
        ClickTracker.trackClick(view)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for STYLE_NO_TITLE and the
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
