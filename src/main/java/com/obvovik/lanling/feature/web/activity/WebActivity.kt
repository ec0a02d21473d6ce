/*
 * Hosts a web page in a WebView. The url extra is normalized, then loaded with the app's common
 * request parameters. Downloads are sent to the system DownloadManager, and a JS bridge named
 * CloseWindow is exposed. File uploads go through shared state: a pending ValueCallback sits in
 * uploadCallback or uploadCallbackArray, openImageChooser records photoPath and starts request
 * code 1, and onActivityResult hands a camera or gallery Uri to whichever callback is set and then
 * clears both. The companion functions let the page's web clients set the title, install the
 * bridge and handle the close scheme.
 */
package com.obvovik.lanling.feature.web.activity

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.init2.ConfigManager
import app.web.client.WebChromeHandler
import app.web.client.WebPageClient
import app.router.LinkRouter
import app.base.dialog.ToolbarActivity
import app.network.request.GlobalParams
import app.track.ClickTracker
import kotlinx.android.synthetic.main.activity_web.*
import display.AnalyticsManager
import display.ArrayUtils
import java.io.File

class WebActivity: ToolbarActivity() {
    /**
     * Absolute path of the file the camera was told to write, read back when the result has no
     * data Uri.
     */
    private var photoPath: String? = null
    private var uploadCallback: ValueCallback<Uri>? = null
    /**
     * The only one of the two upload callbacks that code outside this class can set.
     */
    var uploadCallbackArray:ValueCallback<Array<Uri>>? = null
    private lateinit var mWebUrl:String

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_web)
        initToolbar()
        setLightStatusBar()
        // A missing or empty url finishes the activity before any WebView setup.
        mWebUrl = intent.getStringExtra("url") ?:ArrayUtils.blank()
        if(TextUtils.isEmpty(mWebUrl)){
            finish()
            return
        }
        if (!mWebUrl.startsWith("http") && !mWebUrl.startsWith("https")) {
            mWebUrl = "http://$mWebUrl"
        }

        val webClient = WebPageClient(this)

        web_view.webViewClient = webClient

        val chromeClient = WebChromeHandler(this)
        web_view.webChromeClient = chromeClient

        // Forwards the page's cookies for the url and the WebView user agent as headers, so the
        // download request carries the same session. The file name is guessed from the url,
        // Content-Disposition and mime type, and the file is saved in the public Downloads
        // directory with a notification that stays after completion.
        val startDownload: (url: String,
                            userAgent: String,
                            contentDisposition: String,
                            mimeType: String,
                            contentLength: Long) -> Unit = { url: String,
                                                             userAgent: String,
                                                             contentDisposition: String,
                                                             mimeType: String,
                                                             contentLength: Long ->
            val cookies = CookieManager.getInstance().getCookie(url)
            val req = DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(mimeType)
                addRequestHeader("cookie", cookies)
                addRequestHeader("User-Agent", userAgent)
                setDescription(getString(R.string.webview_download_file_title))
                setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType))
            }
            (getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.enqueue(req)
        }

        web_view.setDownloadListener(startDownload)

        loadUrl(web_view, mWebUrl)

        try {
            // A failure while registering the bridge is shown as a long toast instead of ending
            // the activity.
            addJavascriptInterface()
        } catch (e: Exception) {
            ToastHelper.getInstance().showToast(e.message, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Without a session config, no extra menu is added.
        val config = UserSession.holder.session.config ?: return super.onCreateOptionsMenu(menu)
        val earningProgramUrl = "https://${config.optString("lanling")}/pointList.html"
        if(!UserSession.holder.current.isMale){
            if(mWebUrl.contains(earningProgramUrl)){
                menuInflater.inflate(R.menu.menu_coin_income_rule, menu)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDebounceOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            // Opens the goddessMoneyBook url from ConfigManager and tracks
            // earning_guide_page_enter with from=point_list; other items fall through to the base
            // class.
            R.id.point_rule -> {
                val url = ConfigManager.getInstance().getUrl("goddessMoneyBook")
                LinkRouter.Navigator.openUrl(this, url)
                val bundle =  Bundle()
                bundle.putString("from","point_list")
                AnalyticsManager.getInstance().tracker?.track("earning_guide_page_enter", bundle)
                return true
            }
        }

        return super.onDebounceOptionsItemSelected(item)
    }

    override fun onDestroy() {
        web_view?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        web_view?.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process;
        // onResumeSafelyAfterAppFinishInit resumes them.
        web_view?.pauseTimers()
        super.onPause()
    }

    /**
     * Does not call super; it only resumes the page and the timers paused in onPause.
     */
    override fun onResumeSafelyAfterAppFinishInit(isResumeAfterRotate: Boolean) {
        web_view.onResume()
        web_view.resumeTimers()
    }

    fun addJavascriptInterface() {
        // The page reaches JsBridge as window.CloseWindow; its methods run on a WebView background
        // thread, not the UI thread.
        web_view.addJavascriptInterface(JsBridge(this), "CloseWindow")
    }

    inner class JsBridge(private val context: Context) {
        @JavascriptInterface
        fun onCallBack() {
            finish()
        }

        @JavascriptInterface
        fun openImage(img: String) {
            // Only an image url with a query string opens the viewer, with the part before the
            // first '?' as a one-item list, so a.jpg?w=100 opens a.jpg; a url without '?' does
            // nothing.
            if (img.indexOf("?") >= 0) {
                val referenceImg = img.substring(0, img.indexOf("?"))
                val list = ArrayList<String>()
                list.add(referenceImg)
                Router.getInstance().openPhotoViewer(context, referenceImg, list)
            }
        }

    }

    fun handleInputFileFailed() {
        // Answers each pending callback with null and clears both fields, so the next file request
        // from the page starts fresh.
        uploadCallback?.onReceiveValue(null)
        uploadCallback = null
        uploadCallbackArray?.onReceiveValue(null)
        uploadCallbackArray = null
    }

    fun loadUrl(webView: WebView, webUrl: String) {
        // Copies the global common parameters as strings and drops null values, so an Int 5
        // becomes "5". The map and the url are then handed to ClickTracker.loadUrl.
        val map: HashMap<String, String> = HashMap<String, String>()
        val originMap = GlobalParams.getInstance().commonParams
        originMap.entries.forEach {
            val key = it.key
            val value = it.value
            if (value != null) {
                map[key] = value.toString()
            }
        }
        ClickTracker.loadUrl(webView, webUrl, map)

    }

    // 拍照或从相册选择图片，结果在 onActivityResult 中回传给网页
    fun openImageChooser() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val takePictureIntent: Intent? = if (captureIntent.resolveActivity(packageManager) != null) {
            // When a camera app exists, the photo goes to a timestamp-named jpg in the external
            // storage root. It is shared through the package's FileProvider with write permission
            // granted.
            val file = File(Environment.getExternalStorageDirectory().toString() + File.separator
                    + System.currentTimeMillis() + ".jpg")
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", file))
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            photoPath = file.absolutePath
            captureIntent
        } else {
            null
        }
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "image/*"
        // The camera intent, when present, is offered next to the gallery picker through
        // EXTRA_INITIAL_INTENTS; otherwise only the picker is shown.
        val intentArray: Array<Intent> = takePictureIntent?.let { arrayOf(it) } ?: arrayOf()
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        // Request code 1 is the only one onActivityResult handles itself.
        startActivityForResult(chooserIntent, 1)
    }

    // 网页请求关闭页面时结束当前页面
    fun interceptCloseUrl(uri: Uri): Boolean {
        // Finishes and returns true only for this exact uri; any other uri returns false so the
        // caller handles it.
        return if (TextUtils.equals(uri.toString(), "exampleapp://close")) {
            finish()
            true
        } else {
            false
        }
    }

    fun updateTitle(pageTitle: String?) {
        // Appending "" turns a null title into the text "null".
        setTitle(pageTitle + "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code goes straight to the base class.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            // With no pending page callback, the result is ignored.
            if(uploadCallback==null&&uploadCallbackArray==null) {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }
            var result = data?.data

            // A gallery pick supplies data.data, while a camera capture to EXTRA_OUTPUT may return
            // none. In that case the file at photoPath is used if it exists, and a media scan
            // broadcast adds it to the gallery. A null photoPath throws inside the try, leaving
            // result null.
            if (result == null) {
                try {
                    val file = File(photoPath!!)
                    if (file.exists()) {
                        result = Uri.fromFile(file)
                        sendBroadcast(
                                Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        result
                                )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (result != null) {
                // The single Uri goes to whichever callback is set, either bare or as a
                // one-element array. Both fields are cleared so each callback is answered once.
                val results = arrayListOf(result)
                uploadCallback?.onReceiveValue(results[0])
                uploadCallback = null
                uploadCallbackArray?.onReceiveValue(results.toTypedArray())
                uploadCallbackArray = null
            } else {
                handleInputFileFailed()
            }

        } else {
            // A cancelled or failed pick still answers the page with null.
            handleInputFileFailed()
        }

        // For request code 1, the base class is called after the callbacks are answered.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Same as openImageChooser.
     */
    fun showPictureWindow() = openImageChooser()

    companion object {
        // The page's web clients reach it through these.
        fun setPageTitle(activity: WebActivity, title: String) = activity.updateTitle(title)

        fun installJavascriptInterface(activity: WebActivity) = activity.addJavascriptInterface()

        fun handleCloseScheme(activity: WebActivity, uri: Uri) = activity.interceptCloseUrl(uri)
    }
}
