/*
 * Shows a full-screen, dimmed notice that cannot be cancelled, whose single tvKnow button records
 * the click and closes it. The companion's show() opens it on the current activity only when the
 * network is connected and that activity is still alive.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import e.i0.app.init.ActivityHolder
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import app.track.ClickTracker
import com.obvovik.lanling.R.id
import app.permission.PermissionUtils

class DeclineDialog : PriorityDialogFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intimacy_decline_dialog, container, false)
    }

    override fun initBind(view: View, savedInstanceState: Bundle?) {
        val dialog = dialog
        // Back presses and outside touches do not close it, so the tvKnow click is the only exit
        // wired here.
        dialog?.setCancelable(false)
        requireView().findViewById<View>(R.id.tvKnow).setOnClickListener { v: View -> onKnowClicked(v) }
    }

    private fun onKnowClicked(v: View) {
        // The click is tracked first, then dismiss() runs.
        ClickTracker.trackClick(v)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is built, so the no-title
        // full-screen style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        @JvmStatic
        fun show() {
            // Returns without showing anything when PermissionUtils.NetworkChecker.isConnected() is false.
            if (!PermissionUtils.NetworkChecker.isConnected()) {
                return
            }
            val activity = ActivityHolder.getInstance().activity
            // A null, finishing or destroyed activity shows nothing, since showing through a dead
            // activity's fragment manager would fail.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val retainGiftDialog = DeclineDialog()
                // The tag is the companion's class name.
                retainGiftDialog.show(activity.supportFragmentManager, javaClass.simpleName)
            }
        }
    }
}
