/*
 * Handles check-in results on the main thread for one CheckInDialogFragment. Events whose tag
 * differs from the dialog's requestTag are ignored. A matching result re-enables the button, then
 * either logs the failure reason or opens the success dialog with the returned model.
 */
package checkin.dialog

import android.os.Bundle
import android.widget.Button
import app.util.CommonUtils
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.checkin.CheckInEvent
import display.AnalyticsManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckInEventHandler(private val dialog: CheckInDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: CheckInEvent) {
        if (e.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // The button is re-enabled before branching, so it becomes usable again after either
        // outcome.
        dialog.view?.run { findViewById<Button>(R.id.check_in_button) }?.run { isEnabled = true }
        if (e.isFailed) {
            // A failure is logged only when its exception carries a message.
            e.failData.exception.message?.let {
                val bundle = Bundle().apply { putString("reason", it) }
                AnalyticsManager.getInstance().tracker?.let { tracker ->
                    tracker.logEvent("check_in_dialog_check_in_request_failure", bundle)
                }
            }
        } else {
            dialog.checkInInfo?.run {
                var hasInviteHint = false
                try {
                    // An empty list throws here; the exception is caught and hasInviteHint stays
                    // false.
                    hasInviteHint = list[0].selected
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val successDialog = CheckInSuccessDialogFragment()
                successDialog.arguments = Bundle().apply {
                    putSerializable("key_check_in_model", e.model)
                }
                successDialog.hasInviteHint = hasInviteHint
                // When the success dialog closes, the check-in dialog's onDismiss closes it too.
                successDialog.setOnDismissListener(dialog)
                successDialog.show(dialog.childFragmentManager, CheckInSuccessDialogFragment.TAG)
            }
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("check_in_dialog_check_in_request_success"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ErrorMessageEvent) {
        if (e.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Error events only re-enable the button.
        dialog.view?.run { findViewById<Button>(R.id.check_in_button) }?.run { isEnabled = true }
    }
}
