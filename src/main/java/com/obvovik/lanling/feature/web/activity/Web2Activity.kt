/*
 * Hosts a bridge-enabled WebView page whose address comes from the "url" intent extra, and exposes
 * named native handlers that the page's JavaScript calls. Setup runs in
 * onCreateSafelyAfterAppFinishInit in a fixed order: find the view, bind the event handler, then
 * apply settings, sync cookies, load the page, register bridge handlers and install the chrome
 * client. Payment is driven by events: the "pay" handler posts WebPayGetTransactionEvent, the
 * activity stores the order fields and requests transaction params, a PreparePayEvent carrying
 * mRequestTag starts PayHelper, and a PayEvent answers the stored JS callback with "1" or "0".
 * File inputs share mFilePathCallback across onShowFileChooser, the permission task, the chooser
 * intent and onActivityResult. Screenshots go through WebScreenAndSaveEvent, a storage permission
 * request, then a save on a background runner.
 */
package com.obvovik.lanling.feature.web.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.Keep
import androidx.core.content.FileProvider

import com.weldeto.haitangjiaoyou.R
import com.smallbuer.jsbridge.core.BridgeHandler
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.CallBackFunction
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.web.WebPayGetTransactionEvent
import com.obvovik.lanling.event.web.WebScreenAndSaveEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.share.ShareSuccessEvent
import com.obvovik.pay.event.PayEvent

import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import app.pay.PayHelper
import e.i0.app.config.ApiUrls
import app.room.enter.RoomEntryChecker
import app.moment.photo.CollectionUtils

import e.i0.app.init.ToastHelper
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.router.LinkRouter
import app.core.feature.share.WeChatShareHelper
import app.network.request.GlobalParams
import app.core.analytics.AnalyticsTracker
import app.request.EventRequestFactory
import app.track.ClickTracker

import display.AnalyticsManager
import lib.base.core.app.version.AppVersionHelper
import executor.AsyncTaskRunner

import `in`.srain.cube.request.JsonData

import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetJavaScriptEnabled")
@Keep
class Web2Activity : ToolbarActivity() {

    /**
     * Identity token sent with every prepare-pay request; the PreparePayEvent subscriber drops
     * events whose tag differs, so only requests started by this activity trigger payment. It is
     * never reassigned in this class.
     */
    private var mRequestTag: Any = Any()
    /**
     * Read from the "url" extra, given an "http:" prefix when it lacks "http", then used both for
     * loading and as the URL that most cookies in syncCookie are set on.
     */
    private var mWebUrl: String? = null
    private var mWebView: BridgeWebView? = null
    /**
     * Bound in initEvent; onResumeSafelyAfterAppFinishInit calls tryToRegisterIfNot on it so the
     * subscribers are registered again after a resume.
     */
    private var mSimpleEventHandler: SimpleEventHandler? = null

    /**
     * Created on the first pay request and reused by later ones.
     */
    private var mPayUtils: PayHelper? = null
    /**
     * Each new pay request overwrites this, so only the latest page call receives a result from
     * payResult.
     */
    private var mPayJSCallback // 支付结果回调
            : CallBackFunction? = null
    /**
     * Chooses the branch in getPayTransactionParams; only "ALI_PAY" and "WECHAT_PAY" lead to a
     * request.
     */
    private var mPayWay: String? = null
    private var mProductId // 商品Id
            : String? = null
    private var mUid
            : String? = null
    private var mFrom // 来源
            : String? = null
    private var mIsDeblock = false

    // 选择图片
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from the WebView file chooser; each one must be answered once, so
     * handleInputFileSuccess and handleInputFileFailed clear it after answering.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set only when a camera app can handle the capture intent; onActivityResult falls back to
     * this file when the result carries no data URI.
     */
    private var mCameraPhotoPath: String? = null

    /**
     * Registers the native handlers under the names the page's JavaScript uses to call them; a
     * name not listed here has no handler.
     */
    private fun addJavascriptInterface() {
        mWebView?.addHandlerLocal("screenshotAndSave", ScreenshotAndSaveHandler())
        mWebView?.addHandlerLocal("pay", PayHandler())
        // Ignores the data and callback and simply closes the page.
        mWebView?.addHandlerLocal("closeWindow", object : BridgeHandler() {
            override fun handler(context: Context, data: String, function: CallBackFunction?) {
                finish()
            }
        })
        // The payload may arrive as a quoted JSON string, so it is unquoted before parsing; the
        // "url" field is handed to LinkRouter for in-app navigation.
        mWebView?.addHandlerLocal("route", object : BridgeHandler() {
            override fun handler(context: Context, data: String, function: CallBackFunction?) {
                val unquoteString = CommonUtils.unquoteString(data)
                val jsonData = JsonData.create(unquoteString)
                val url = jsonData.optString("url")
                url?.apply { LinkRouter.Navigator.navigate(this@Web2Activity, this) }
            }
        })
        mWebView?.addHandlerLocal("logEvent", LogEventHandler())
        mWebView?.addHandlerLocal("tryJoinLantaRen", TryJoinLantaRenHandler())
        mWebView?.addHandlerLocal("shareWechat", ShareWechatHandler())
        // Shares plain text through a send intent aimed at a fixed component, and only when
        // ActivityHolder has a current activity and "content" is non-empty. ShareSuccessEvent is
        // posted as soon as the activity starts, not when the share finishes.
        mWebView?.addHandlerLocal("shareQQ", object : BridgeHandler() {
            override fun handler(context: Context, data: String, function: CallBackFunction?) {
                val unquoteString = CommonUtils.unquoteString(data)
                val jsonData = JsonData.create(unquoteString)
                if (ActivityHolder.getInstance().activity != null) {
                    val content = jsonData.optString("content")
                    if (TextUtils.isEmpty(content)) return
                    val shareContext: Context = this@Web2Activity
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content)
                    shareIntent.component = ComponentName(
                        "com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity"
                    )
                    if (CollectionUtils.isIntentAvailable(shareContext, shareIntent)) {
                        shareContext.startActivity(shareIntent)
                        ShareSuccessEvent().post()
                    } else {
                        // No activity resolves the targeted component, so a toast is shown instead
                        // and no success event is posted.
                        ToastHelper.getInstance().showToast(R.string.invite_share_qq_not_exist_toast)
                    }
                }
            }
        })
    }


    /**
     * Builds a path in the external storage root named by the current time in milliseconds, for
     * example "<root>/1700000000000.jpg". Only the File object is made here; the camera app writes
     * the image through the FileProvider URI.
     */
    private fun createImageFile(): File {
        val dir = Environment.getExternalStorageDirectory()
        val path = dir.toString() + File.separator + System.currentTimeMillis() + ".jpg"
        return File(path)
    }

    /**
     * 通用参数
     */
    private val commonHeader: Map<String, String?>
        /**
         * Rebuilt on every read from GlobalParams headers, with null values dropped and the rest
         * converted to strings; for example {a=1, b=null} becomes {"a"="1"}.
         */
        private get() {
            val map: MutableMap<String, String?> = HashMap()
            val headers = GlobalParams.getInstance().headers
            val iter = headers.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                val key = entry.key
                val value = entry.value
                if (value != null) {
                    map[key] = value.toString()
                }
            }
            return map
        }


    /**
     * Sends the prepare-pay request tagged with mRequestTag, so the reply arrives as a
     * PreparePayEvent. The two branches differ only in the payWay value, and both send mFrom as
     * "from" and "where"; any other payWay sends nothing, so the JS callback gets no answer.
     */
    private fun getPayTransactionParams(payWay: String?) {
        if (payWay == "ALI_PAY") {
            EventRequestFactory.create(
                "ALI_PAY",
                "payWay",
                mRequestTag,
                PreparePayEvent::class.java
            ).apply {
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY_URL)
                requestData.addQueryData("productId", mProductId)
                requestData.addQueryData("payWay", "ALI_PAY")
                requestData.addQueryData("from", mFrom)
                requestData.addQueryData("where", mFrom)
            }.enqueue()
        } else if (payWay == "WECHAT_PAY") {
            EventRequestFactory.create(
                "WECHAT_PAY",
                "payWay",
                mRequestTag,
                PreparePayEvent::class.java
            ).apply {
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY_URL)
                requestData.addQueryData("productId", mProductId)
                requestData.addQueryData("payWay", "WECHAT_PAY")
                requestData.addQueryData("from", mFrom)
                requestData.addQueryData("where", mFrom)
            }.enqueue()
        }
    }

    /**
     * Answering with null tells the WebView the selection was cancelled, which frees the page's
     * file input; clearing the fields lets the next chooser request start fresh.
     */
    private fun handleInputFileFailed() {
        if (mUploadMessage != null) {
            mUploadMessage!!.onReceiveValue(null)
            mUploadMessage = null
        }
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    /**
     * results must hold at least one URI, because the single-value callback takes only the first
     * entry.
     */
    private fun handleInputFileSuccess(results: Array<Uri>) {
        if (mUploadMessage != null) {
            mUploadMessage!!.onReceiveValue(results[0])
            mUploadMessage = null
        }
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    /**
     * Cookies are synced before loadUrl so the first request carries them. Bridge handlers are
     * registered after the load starts, and any error while registering is shown as a toast
     * instead of aborting setup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaseSupport() {
        var webSettings = mWebView?.settings
        webSettings?.javaScriptEnabled = true

        // 开启 DOM storage API 功能
        webSettings?.domStorageEnabled = true

        //设置内置的缩放工具
        webSettings?.setBuiltInZoomControls(true)
        //隐藏缩放工具
        webSettings?.displayZoomControls = false

        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.setAppCacheEnabled(true)
        // App cache and database paths use directories private to the app.
        val appCachePath = getDir("cache", Context.MODE_PRIVATE).path

        webSettings?.setAppCachePath(appCachePath)
        webSettings?.allowFileAccess = true //设置可以访问文件
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.setDatabaseEnabled(true)
        val dir = getDir("database", Context.MODE_PRIVATE).path
        webSettings?.setGeolocationEnabled(true)
        // The directory from getDir("database") serves as the geolocation database path.
        webSettings?.setGeolocationDatabasePath(dir)


        //同步cookie
        syncCookie()
        loadUrl(mWebView, mWebUrl)


        //配置js回跳
        try {
            addJavascriptInterface()
        } catch (e: Exception) {
            ToastHelper.getInstance().showToast(e.message, true)
        }
        initWebChrome()
    }

    /**
     * Binds an anonymous subscriber object to this activity through AppEventBus; every subscriber
     * runs on the main thread, so it can touch views and fields directly.
     */
    private fun initEvent() {
        mSimpleEventHandler = AppEventBus.bindContainerAndHandler(
            this,
            object : SimpleEventHandler() {
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: WebPayGetTransactionEvent?) {
                    // Posted by PayHandler; a null event is ignored.
                    event?.apply { onGetPayTransactionParams(event) }
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: PreparePayEvent) {
                    //确保同一个请求
                    if (event.isNotFromThisRequestTag(mRequestTag)) {
                        return
                    }
                    //支付方式
                    val payWay = event.payWay
                    // Any payWay other than the two known values is ignored, and the page gets no
                    // result.
                    if (payWay == "ALI_PAY") {
                        mPayUtils?.payWithAlipay(event.params)
                    } else if (payWay == "WECHAT_PAY") {
                        mPayUtils?.payWithWechat(event.params)
                    }
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: PayEvent) {
                    // Every PayEvent that reaches here answers the stored callback; payResult does
                    // not use the payWay.
                    payResult(event.payWay, event.isSuccess)
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: WebScreenAndSaveEvent) {
                    // Storage permission is requested each time; when granted, the WebView is
                    // captured and handed to saveBitmap, and when denied or blocked only a toast
                    // is shown.
                    val task = Task(this@Web2Activity, Permission.defaultMemory)
                    task.addPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    task.onGranted {
                        screenshot { bitmap -> saveBitmap(bitmap) }
                    }

                    task.onDenied {
                        ToastHelper.getInstance().showToast("打开存储权限才可使用该功能", true)

                    }

                    task.onHoldDoNotAskAgain {
                        ToastHelper.getInstance().showToast("打开存储权限才可使用该功能", true)
                    }
                    task.request()

                }
            })

    }

    private fun initView() {
        mWebView = findViewById(R.id.web_view)
    }

    /**
     * onShowFileChooser first cancels any still-pending callback with null, since each callback
     * has to be answered, then stores the new one and asks for storage permission. Returning true
     * tells the WebView the request is taken and will be answered later.
     */
    private fun initWebChrome() {
        val webChromeClient: WebChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback
                permissions()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // ClickTracker is bound to this client and view on every progress update, before
                // the default handling.
                ClickTracker.bindChromeClient(this, view)
                super.onProgressChanged(view, newProgress)
            }
        }
        mWebView?.setWebChromeClient(webChromeClient)
    }


    private fun loadUrl(view: WebView?, s: String?) {
        // 针对没有 uid 参数的 url 都添加上当前用户的 uid
        val uid = Uri.parse(s).getQueryParameter("uid")
        if (TextUtils.isEmpty(uid)) {
            val builder = Uri.parse(s).buildUpon()
            builder.appendQueryParameter("uid", UserSession.instance.uid)
            val uriWithUid = builder.build()
            view?.apply {
                ClickTracker.loadWebView(
                    this,
                    uriWithUid.toString(),
                    commonHeader
                )
            }
        } else {
            view?.apply {
                ClickTracker.loadWebView(
                    this,
                    s,
                    commonHeader
                )
            }
        }
    }


    /**
     * Copies "product_id", "uid" and "from" out of params and keeps the JS callback. These fields
     * must be set before getPayTransactionParams runs, because the request reads mProductId and
     * mFrom.
     */
    private fun onGetPayTransactionParams(event: WebPayGetTransactionEvent) {
        mPayWay = event.payWay
        val params = event.params
        mProductId = params?.optString("product_id")
        mUid = params?.optString("uid")
        mFrom = params?.optString("from")
        mPayJSCallback = event.jsCallback
        mIsDeblock = true
        if (mPayUtils == null) {
            mPayUtils = PayHelper()
        }
        getPayTransactionParams(mPayWay)
    }


    /**
     * Sends "1" to the page on success and "0" otherwise; nothing is sent if no pay callback was
     * stored.
     */
    private fun payResult(payWay: String?, succeed: Boolean) {

        if (succeed) {
            mPayJSCallback?.onCallBack("1")
        } else {
            mPayJSCallback?.onCallBack("0")
        }

    }


    /**
     * Skipped when the activity is finishing or destroyed. When granted, the chooser opens; a
     * denial or a "don't ask again" shows a toast and cancels the pending file callback so the
     * page is not left waiting.
     */
    private fun permissions() {
        if (isFinishing || isDestroyed) return
        val task = Task(this, Permission.defaultMemory)
        task.addPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        task.onGranted {
            startChooseImage()
        }
        task.onDenied {
            ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
            handleInputFileFailed()
        }

        task.onHoldDoNotAskAgain {
            ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
            handleInputFileFailed()
        }
        task.request()
    }

    /**
     * A null or recycled bitmap fails at once. Otherwise the work runs on AsyncTaskRunner: a JPEG
     * at quality 70 is written to "CPPictures/cp_<millis>.jpg" under the external storage root,
     * and the folder is created if missing.
     */
    @SuppressLint("SdCardPath")
    fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap == null || bitmap.isRecycled) {
            ToastHelper.getInstance().showToast("保存失败!", true)
            return
        }
        AsyncTaskRunner.execute {
            ToastHelper.getInstance().showToast("正在保存中...", true)
            val file = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "CPPictures" + File.separator + "cp_" + System.currentTimeMillis() + ".jpg"
            )
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            try {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // The bitmap is recycled on both failure and success, so callers must not use it
                // after passing it here.
                bitmap.recycle()
                ToastHelper.getInstance().showToast("保存失败!", true)
                return@execute
            }

            bitmap.recycle()
            ToastHelper.getInstance().showToast("保存成功", true)
            // The media scanner broadcast makes the new file visible to gallery apps.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )
        }
    }

    /**
     * Runs through the WebView's post so drawing happens on the UI thread after pending layout.
     * The bitmap has the view's measured width and height, the view draws itself into a canvas
     * over it, and the result goes to block.
     */
    fun screenshot(block: (Bitmap) -> Unit) {
        try {
            mWebView?.apply {
                post {
                    isDrawingCacheEnabled = true
                    buildDrawingCache()
                    val bitmap =
                        Bitmap.createBitmap(
                            measuredWidth,
                            measuredHeight,
                            Bitmap.Config.ARGB_8888
                        )
                    val canvas = Canvas(bitmap)
                    canvas.drawBitmap(
                        bitmap,
                        0f,
                        measuredHeight.toFloat(),
                        Paint()
                    )
                    draw(canvas)
                    block(bitmap)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ToastHelper.getInstance().showToast("截图失败!", true)
        }
    }

    /**
     * The capture intent is kept only if some activity resolves it; it gets a FileProvider URI
     * under the authority "<packageName>.provider" plus write permission, and its file path is
     * saved for onActivityResult.
     */
    private fun startChooseImage() {
        // Create the File where the photo should go
        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent?.resolveActivity(packageManager) != null) {
            val photoFile = createImageFile()
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", photoFile)
            )
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            mCameraPhotoPath = photoFile.absolutePath
        } else {
            takePictureIntent = null
        }
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "*/*"
        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))

        // The camera intent is offered beside the content picker as an initial intent; the array
        // is empty when no camera app exists.
        val intentArray: Array<Intent?>
        if (takePictureIntent != null) {
            intentArray = arrayOf(takePictureIntent)
        } else {
            intentArray = arrayOfNulls(0)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片/视频") // 如果要自定义title
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

        // The result returns to onActivityResult under INPUT_FILE_REQUEST_CODE.
        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
    }

    /**
     * 同步cookie
     */
    private fun syncCookie() {
        // All existing cookies are removed first. Then, for each key in tokenInfo.cookieDomains,
        // the token cookie is set on the domain that key maps to, and the App-Key, version,
        // channelName, versionCode and ali-env-mark cookies are set on mWebUrl. If cookieDomains
        // has no keys, no cookie is set at all. Any exception is only printed.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookie()

            //同步  cookie
            val tokenInfo = UserSession.instance.tokenInfo
            val itr: Iterator<String> = tokenInfo.cookieDomains.keys()
            while (itr.hasNext()) {
                val nextDomain = itr.next()
                var cookie = "${tokenInfo.tokenName}=${tokenInfo.token};"
                // Example: a key mapped to "x.com" gets "<tokenName>=<token>;" set on "x.com".
                cookieManager.setCookie(tokenInfo.cookieDomains.optString(nextDomain), cookie)
                cookie = "App-Key=${AppConfig.appKey()};"
                cookieManager.setCookie(mWebUrl, cookie)
                val versionHelper = AppVersionHelper(this)
                // A default VersionInfo is filled in when none exists, so the version cookie can
                // still be built.
                if (versionHelper.versionInfo == null) {
                    versionHelper.versionInfo = versionHelper.VersionInfo(null)
                }
                cookie = "version=${versionHelper.versionInfo.version};"
                cookieManager.setCookie(mWebUrl, cookie)
                cookie =
                    "channelName=${AnalyticsManager.getInstance().getChannelName()};"
                cookieManager.setCookie(mWebUrl, cookie)
                cookie = "versionCode=2.66.0.678"
                cookieManager.setCookie(mWebUrl, cookie)

                val optionalHeader = CommonUtils.getBasicPreferences()
                    .getString("key_dev_mode_optional_header", "")
                cookie = "ali-env-mark=${URLEncoder.encode(optionalHeader)}"
                cookieManager.setCookie(mWebUrl, cookie)


            }
            // Third-party cookies are allowed for this WebView, and flush writes the cookie store
            // to disk.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true)


            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only INPUT_FILE_REQUEST_CODE is handled here. An OK result with no pending callback goes
     * straight to super and returns, so super is not called twice. Otherwise the data URI is
     * preferred, and the camera file is the fallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessage == null && mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data)
                    return
                }
                var result = if (data == null) null
                else data.data
                if (result == null) {
                    try {
                        // When no camera path was saved, the File constructor throws on the null
                        // path; the catch leaves result null, and the callback is then cancelled.
                        val file = File(mCameraPhotoPath)
                        if (file.exists()) {
                            result = Uri.fromFile(file)
                            // The photo came from the camera, so it is announced to the media
                            // scanner.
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
                    val path: String =
                        "图片路径=" + result.path
                    handleInputFileSuccess(arrayOf(result))
                } else {
                    handleInputFileFailed()
                }
            } else {
                // A cancelled or failed pick still answers the page with null.
                handleInputFileFailed()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_web2)
        setLightStatusBar()
        mWebUrl = intent.getStringExtra("url")
        if (TextUtils.isEmpty(mWebUrl)) {
            finish()
        } else {
            if (!mWebUrl.toString()
                    .startsWith("http")
            ) {
                mWebUrl = "http:$mWebUrl"
            }

            "web url :$mWebUrl"

            // 初始化 view
            initView()
            // 初始化事件
            initEvent()
            // 初始化 webView
            initBaseSupport()
        }
    }

    /*************************** 生命周期方法  */
    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // pauseTimers stops JavaScript timers for every WebView in the process, not only this one;
        // onResume restarts them.
        mWebView?.onPause()
        mWebView?.pauseTimers()
        super.onPause()
    }

    /**
     * Mirrors onPause, and registers the event handler again if it is not registered.
     */
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        mWebView?.onResume()
        mWebView?.resumeTimers()
        if (mSimpleEventHandler != null) {
            mSimpleEventHandler!!.tryToRegisterIfNot()
        }
    }

    companion object {
        const val TAG = "Web2Activity"
        /**
         * Ties the chooser started in startChooseImage to the branch in onActivityResult.
         */
        const val INPUT_FILE_REQUEST_CODE = 1
    }


    /*********************************************  JS 交互相关  */ // 截图保存
    class ScreenshotAndSaveHandler : BridgeHandler() {
        /**
         * Ignores the page's data and callback and only posts the event, leaving permission and
         * capture to the activity's subscriber.
         */
        override fun handler(context: Context, data: String, function: CallBackFunction?) {
            WebScreenAndSaveEvent().post()
        }
    }

    // 提交订单支付
    class PayHandler : BridgeHandler() {
        /**
         * Both "payWay" and "paramString" must be non-empty; "paramString" is then read again as a
         * JSON object. Example: {"payWay":"ALI_PAY","paramString":{"product_id":"p1","from":"f"}}.
         * The page's callback travels with the event so the result can be sent back later.
         */
        override fun handler(context: Context, data: String, function: CallBackFunction?) {

            val unquoteString = CommonUtils.unquoteString(data)
            val jsonData = JsonData.create(unquoteString)
            val payWay = jsonData.optString("payWay")
            val paramString = jsonData.optString("paramString")
            if (TextUtils.isEmpty(payWay) || TextUtils.isEmpty(paramString)) return
            val params = jsonData.optJson("paramString")
            WebPayGetTransactionEvent(payWay, params, function).post()
        }
    }


    // 打点
    class LogEventHandler : BridgeHandler() {
        /**
         * Each "properties" entry is stored in a Bundle as a string, with a null value becoming a
         * null string. The event is tracked only when the key is present and a tracker exists. The
         * callback gets "0" only when an exception occurs; success sends no reply.
         */
        override fun handler(context: Context, data: String, function: CallBackFunction?) {
            try {
                val unquoteString = CommonUtils.unquoteString(data)
                val jsonData = JsonData.create(unquoteString)
                val key = jsonData.optString("key")
                val propertiesJson = jsonData.optJson("properties")
                val bundle = Bundle()
                if (propertiesJson != null) {
                    val propertyMap = CommonUtils.jsonDataToMap<Any?>(propertiesJson) as HashMap<*, *>
                    val entries = propertyMap.entries.iterator()
                    while (entries.hasNext()) {
                        val (propertyKey, value) = entries.next()
                        bundle.putString(propertyKey as String?, value?.toString())
                    }
                }
                if (key == null) return
                val trackObject: Any? = AnalyticsManager.getInstance().tracker
                if (trackObject == null) return
                (trackObject as AnalyticsTracker).track(key, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
                function?.onCallBack("0")
            }
        }
    }

    //尝试进入直播间
    class TryJoinLantaRenHandler : BridgeHandler() {
        /**
         * Needs both "roomId" and "fromType"; a new token object is made for each call, so no
         * reply is routed back to the page.
         */
        override fun handler(context: Context, data: String, function: CallBackFunction?) {
            val unquoteString = CommonUtils.unquoteString(data)
            val jsonData = JsonData.create(unquoteString)
            val roomId = jsonData.optString("roomId")
            val fromType = jsonData.optString("fromType")
            if (roomId == null || fromType == null) return
            val token = Any()
            RoomEntryChecker.getInRoomCheck(token, roomId, fromType)
        }
    }


    /**
     * Works on ActivityHolder's current activity rather than this one. An empty "content" means an
     * image share: if the app is installed, "imageUrl" is downloaded, filtered as a share file and
     * as a valid image, then shared. Non-empty content is shared as text. Errors are only printed.
     */
    class ShareWechatHandler : BridgeHandler() {
        override fun handler(context: Context, data: String, function: CallBackFunction?) {
            val unquoteString = CommonUtils.unquoteString(data)
            val jsonData = JsonData.create(unquoteString)
            val activity = ActivityHolder.getInstance().activity
            activity?.apply {
                val content = jsonData.optString("content")
                val imageUrl = jsonData.optString("imageUrl")
                if (TextUtils.isEmpty(content)) {
                    val shareHelper = WeChatShareHelper.instance
                    if (shareHelper.wxApi.isWXAppInstalled()) {
                        Single.create<File> { emitter -> CollectionUtils.downloadTo(imageUrl, emitter) }
                            .compose(CommonUtils::applySchedulers)
                            .filter(WeChatShareHelper::isShareFile)
                            .filter { file -> WeChatShareHelper.isValidShareImage(this, file) }
                            .subscribe({ file ->
                                shareHelper.shareImage(this, false, file)
                            }) { throwable -> throwable.printStackTrace() }

                    }
                } else {
                    WeChatShareHelper.instance.shareText(content, false)
                }
            }
        }
    }
}
