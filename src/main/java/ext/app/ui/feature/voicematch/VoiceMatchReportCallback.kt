/*
 * Gives feedback on a report sent from the LorsaFen report dialog, showing a string-resource toast
 * for each outcome.
 */
package ext.app.ui.feature.voicematch

import e.i0.app.init.ToastHelper
import com.weldeto.haitangjiaoyou.R
import callback.ResultCallback
import app.util.CommonUtils
import app.feature.lorsafen.LorsaFenReportDialogFragment

/**
 * dismiss() runs only on success. On error, only the failure toast is shown.
 */
class VoiceMatchReportCallback(val dialog: LorsaFenReportDialogFragment) : ResultCallback<String> {
    override fun onSuccess(t: String) {
        ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.report_voice_match_success_message), false)
        dialog.dismiss()
    }

    override fun onError(e: Throwable) {
        // The throwable is not inspected, so every failure shows the same message.
        ToastHelper.getInstance().showToast(CommonUtils.getStringRes(R.string.report_failure_message), false)
    }
}
