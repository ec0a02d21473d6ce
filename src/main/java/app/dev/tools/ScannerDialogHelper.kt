package app.dev.tools

import android.content.DialogInterface
import e.i0.app.init.ToastHelper
import app.router.Router2
import e.k.a.n.c
import e.s.c.h_2
import androidx.fragment.app.FragmentActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerDialogHelper(private val activity: FragmentActivity, private val scannerView: ZXingScannerView?) {
    companion object {
        @JvmStatic
        fun onDialogClick(result: h_2?, helper: ScannerDialogHelper, dialog: DialogInterface, which: Int) {
            c.a(dialog, which)
            when (which) {
                0 -> ToastHelper.getInstance().showToast(result?.a, true)
                1 -> ToastHelper.getInstance().showToast(result?.d.toString(), true)
                2 -> result?.a?.let {
                    Router2.navigator.openScanResult(helper.activity, it)
                }
            }
            helper.activity.finish()
        }
    }
}
