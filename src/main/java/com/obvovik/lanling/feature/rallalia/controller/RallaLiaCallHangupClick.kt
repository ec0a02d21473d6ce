/*
 * Hang-up click handler: it ignores taps when there is no partner id, refuses with a toast while
 * the connect-timeout task is still live, and otherwise asks for confirmation. Only the positive
 * button reaches controller.onHangUpConfirmed; the cancel button just records the click through
 * ClickTracker.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.media.focus.RallaLiaCallController
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import androidx.appcompat.app.AlertDialog

/**
 * 挂断
 */
class RallaLiaCallHangupClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val otherFuid = controller.otherFuid
        if (TextUtils.isEmpty(otherFuid)) {
            return
        }
        // A connect-timeout task that is set and not yet disposed means the call is still
        // connecting, so hang-up is refused and the refusal is logged before returning.
        val task = controller.connectTimeoutTask
        if (task != null && !task.isDisposed) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_call_hangup_refuse"))
            ToastHelper.getInstance().showToastRes(R.string.video_match_waiting_connect_toast)
            return
        }

        // Forwards the dialog and button index unchanged, leaving the teardown decision to the
        // controller.
        val listener = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            controller.onHangUpConfirmed(dialog, which)
        }

        AlertDialog.Builder(controller.mFragmentActivity).apply {
            setMessage(R.string.video_call_hangup_confirm_dialog_message)
            setPositiveButton(R.string.action_confirm, listener)
            setNegativeButton(R.string.action_cancel, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                ClickTracker.onClick(dialog, which)
            })
        }.show()
    }

}
