/*
 * Shows a full-screen dimmed dialog that asks the user to stay or quit, and logs the answer as an
 * "exitstaypopoup_click" event with click_type "stay" or "quit". onCreate sets the style,
 * onCreateView inflates the layout, and the app-init view callback then makes the dialog
 * non-cancelable and wires both buttons. The companion show reuses an instance already registered
 * under TAG before making a new one. Quitting also finishes the activity that ActivityHolder
 * currently holds.
 */
package com.obvovik.lanling.feature.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import e.i0.app.init.ActivityHolder
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.obvovik.lanling.R

class LanLingDontLeaveDialog : PriorityDialogFragment() {

    companion object {
        val TAG = LanLingDontLeaveDialog::class.simpleName

        fun show(fragmentManager: FragmentManager) {
            // The fragment manager is searched by TAG first, so an instance it already holds is
            // reused rather than a second one constructed.
            var dialog = fragmentManager.findFragmentByTag(TAG) as? LanLingDontLeaveDialog
            if (dialog == null)
                dialog = LanLingDontLeaveDialog()
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps no longer close the dialog, so only the two buttons below
        // dismiss it.
        dialog?.setCancelable(false)

        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.carry_on)!!, {
            val bw = CommonUtils.createBundleWrapper("exitstaypopoup_click")
            CommonUtils.putStringParam(bw, "click_type", "stay")
            CommonUtils.logBundleWrapper(bw)
            dismiss()
        })

        // Quit dismisses first, then logs, then finishes the held activity; if ActivityHolder has
        // none, only the dialog closes.
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.give_up)!!, {
            dismiss()
            val bw = CommonUtils.createBundleWrapper("exitstaypopoup_click")
            CommonUtils.putStringParam(bw, "click_type", "quit")
            CommonUtils.logBundleWrapper(bw)
            val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
            activity.finish()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_dont_leave_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here in onCreate, before the dialog itself is built, for the
        // no-title full-screen dim style to take effect.
        setStyle(
            STYLE_NO_TITLE,
            com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle
        )
    }
}
