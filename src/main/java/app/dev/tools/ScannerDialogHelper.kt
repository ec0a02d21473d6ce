/*
 * Handles a click on the scan result dialog, then finishes the activity whatever the choice.
 * onResultItemClick only forwards to onDialogClick, and both are static so Java callers can reach
 * them.
 */
package app.dev.tools

import android.content.DialogInterface
import e.i0.app.init.ToastHelper
import app.router.LinkRouter
import com.bytedance.applog.tracker.Tracker
import com.google.zxing.Result
import androidx.fragment.app.FragmentActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerDialogHelper(val activity: FragmentActivity, val scannerView: ZXingScannerView?) {
    companion object {
        @JvmStatic
        fun onResultItemClick(result: Result?, helper: ScannerDialogHelper, dialog: DialogInterface, which: Int) =
            onDialogClick(result, helper, dialog, which)

        @JvmStatic
        fun onDialogClick(result: Result?, helper: ScannerDialogHelper, dialog: DialogInterface, which: Int) {
            Tracker.onClick(dialog, which)
            // Index 0 toasts the decoded text and 1 toasts the barcode format, which shows the
            // text "null" when result is null. Index 2 opens the text through the router if it is
            // present, and any other index just closes.
            when (which) {
                0 -> ToastHelper.getInstance().showToast(result?.text, true)
                1 -> ToastHelper.getInstance().showToast(result?.barcodeFormat.toString(), true)
                2 -> result?.text?.let {
                    LinkRouter.navigator.openScanResult(helper.activity, it)
                }
            }
            helper.activity.finish()
        }
    }
}
