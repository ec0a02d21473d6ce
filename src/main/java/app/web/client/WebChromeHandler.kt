/*
 * Chrome client for WebActivity that logs page progress to Tracker, copies non-empty page titles
 * into the activity and handles file inputs in the page. A file request stores the WebView's
 * callback on the activity in uploadCallbackArray. It then asks for storage permissions and, once
 * they are granted, opens the activity's picture window if the activity is still alive.
 */
package app.web.client

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.bytedance.applog.tracker.Tracker

class WebChromeHandler(val activity: WebActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        Tracker.onProgressChanged(this, view)
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        if (!TextUtils.isEmpty(title)) {
            WebActivity.setPageTitle(activity, title)
        }
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        // Any earlier pending callback is answered with null first, so that earlier file request
        // ends before its callback is replaced.
        activity.uploadCallbackArray?.onReceiveValue(null)
        activity.uploadCallbackArray = filePathCallback
        if (!activity.isFinishing && !activity.isDestroyed) {
            val task = Task(activity, Permission.defaultMemory)
            task.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            task.onGranted {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.showPictureWindow()
                }
            }
            task.onDenied {
            }
            task.onHoldDoNotAskAgain { _ ->
            }
            task.request()
        }

        // Returning true tells the WebView that this client takes charge of filePathCallback.
        return true
    }
}
