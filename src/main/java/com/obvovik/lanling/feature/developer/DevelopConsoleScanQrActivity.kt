/*
 * Hosts a full-screen ZXing camera preview and passes each decoded barcode to a choice dialog.
 * onCreate builds the scanner view and wraps it, with this activity, in a ScannerDialogHelper.
 * onResume reads both back from that helper, registers the activity as the result handler and
 * starts the camera, and onPause stops the camera. handleResult shows three options and passes the
 * clicked index, with the result, to ScannerDialogHelper.onResultItemClick.
 */
package com.obvovik.lanling.feature.developer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.dev.tools.ScannerDialogHelper
import app.base.dialog.ToolbarActivity
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class DevelopConsoleScanQrActivity : ToolbarActivity(), ZXingScannerView.ResultHandler {

    var scannerView: ZXingScannerView? = null

    var scanQrController: ScannerDialogHelper? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        scannerView = ZXingScannerView(this)
        setContentView(scannerView)
        scanQrController = ScannerDialogHelper(this, scannerView)
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // If the helper has not been created yet, resume does nothing and the camera is not
        // started.
        val controller = scanQrController ?: return
        // The hosting activity receives the scan results
        val resultHandler = controller.activity as? ZXingScannerView.ResultHandler ?: return
        controller.scannerView?.setResultHandler(resultHandler)
        controller.scannerView?.setAutoFocus(true)
        controller.scannerView?.startCamera()
    }

    override fun onPause() {
        super.onPause()
        scanQrController?.scannerView?.stopCamera()
    }

    override fun handleResult(result: Result?) {
        val controller = scanQrController ?: return
        // Each label's position becomes the which index passed on, so reordering the labels
        // changes which action runs.
        val items = arrayOf<CharSequence>("显示扫描结果", "显示条码格式", "DeepLink")
        AlertDialog.Builder(controller.activity)
                .setItems(items) { dialog, which ->
                    ScannerDialogHelper.onResultItemClick(result, controller, dialog, which)
                }
                .show()
    }
}
