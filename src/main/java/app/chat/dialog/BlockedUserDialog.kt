/*
 * Shows a full-screen dimmed dialog that back presses and outside touches cannot cancel, so the
 * close icon and the negative button are the only ways out. Both buttons record the click and
 * dismiss the dialog. The dismiss listener then hands a logout task and a login-opening callback
 * to the async runner.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import app.track.ClickTracker

class BlockedUserDialog : PriorityDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.blocked_user_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.track(it)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            ClickTracker.track(it)
            dismiss()
        }

        // Registered here so that a dismissal from either button reaches LogoutDismissListener.
        setOnDismissListener(LogoutDismissListener())
    }
}
