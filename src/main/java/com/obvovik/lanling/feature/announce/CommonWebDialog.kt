/*
 * Shows a web page inside a full-screen dimmed dialog and lets the page control the dialog through
 * named JavaScript bridge handlers. The URL comes from the "url" argument. onViewCreated registers
 * an error client and the closeWindow, route and logEvent handlers, then loadWebPage configures
 * the settings, replaces the WebView's cookies with the session cookies and loads the page with
 * global request headers. A load error, a closeWindow call or a tap around the content dismisses
 * the dialog, and the WebView is destroyed on dismiss and when the view is torn down.
 */
package com.obvovik.lanling.feature.announce

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.weldeto.haitangjiaoyou.R
import com.smallbuer.jsbridge.core.BridgeHandler
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.CallBackFunction
import com.obvovik.base.AppConfig

import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.room.effect.putStringParam
import app.track.ClickTracker
import app.network.request.GlobalParams
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.PriorityDialogFragment
import app.databinding.WebViewBinding
import app.router.LinkRouter
import `in`.srain.cube.request.JsonData
import display.AnalyticsManager
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.unquoteString
import app.util.CommonUtils.onClick
import app.util.CommonUtils.jsonDataToMap

class CommonWebDialog : PriorityDialogFragment() {
    /**
     * Inflated without a parent on first access, which is onCreateView. A layout lacking the web
     * view id fails here with a NullPointerException, not later.
     */
    private val viewBinding by lazy {
        val rootView = layoutInflater.inflate(R.layout.common_web_dialog, null, false)
        val web = rootView.findViewById<BridgeWebView>(R.id.web)
                ?: throw NullPointerException("Missing required view with ID: web")
        WebViewBinding(rootView as FrameLayout, web)
    }

    private var currentUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewBinding.webView?.destroy()
        super.onDismiss(dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            onClick {
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            viewBinding.webView.apply {
                setWebViewClient(object : WebViewClient() {
                    // Any error reported through this callback closes the dialog, whatever
                    // resource failed.
                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        dismiss()
                    }
                })
                addHandlerLocal("closeWindow", object : BridgeHandler() {
                    override fun handler(context: Context?, data: String?, callBackFunction: CallBackFunction?) {
                        dismiss()
                    }
                })

                // 支持页面跳转
                addHandlerLocal("route", object : BridgeHandler() {
                    override fun handler(context: Context?, data: String?, callBackFunction: CallBackFunction?) {
                        // The bridge data is unquoted before parsing, so a JSON object sent as a
                        // quoted string still yields its url field. The click event is logged only
                        // while an activity is attached, right before LinkRouter opens the url.
                        val routeData = JsonData.create(data.unquoteString())
                        val url = routeData.optString("url")
                        url?.let {
                            activity?.let {
                                createBundleWrapper("featureintro_popup_entry_click").apply {
                                    putStringParam("product_source", "birthMatch")
                                    logBundleWrapper()
                                }
                                LinkRouter.execute(it, url)
                            }
                        }
                    }
                })


                // logEvent
                addHandlerLocal("logEvent", LogEventHandler())
            }

            // Without a url argument nothing is loaded, but the view event below is still logged.
            currentUrl = arguments?.getString("url")

            currentUrl?.let { loadWebPage(it) }

            createBundleWrapper("featureintro_popup_view").apply {
                putStringParam("product_source", "birthMatch")
                logBundleWrapper()
            }
        } catch (e: Exception) {
            // Any failure during setup is shown as a toast prefixed with the class name and does
            // not crash the fragment.
            ToastHelper.getInstance().showToast("CommonWebDialog${e.message}", true)
        }
    }

    /**
     * Turns a page event such as {"key":"buy","properties":{"n":3}} into tracker.track("buy",
     * bundle), with n stored as the string "3". Every property value is stringified and null
     * values stay null. Nothing is sent when key is null or no tracker is set.
     */
    class LogEventHandler : BridgeHandler() {
        override fun handler(context: Context?, data: String?, callBackFunction: CallBackFunction?) {
            val logEvent = JsonData.create(data.unquoteString())
            val key = logEvent.optString("key")
            val properties = logEvent.optJson("properties")

            val kvs = Bundle()
            properties?.let {
                val kvMaps = jsonDataToMap<Any?>(properties) as HashMap<*, *>
                kvMaps.forEach { (k, v) ->
                    kvs.putString(k as String?, v?.toString())
                }
            }
            key?.let {
                val tracker = AnalyticsManager.getInstance().tracker
                if (tracker != null) {
                    tracker.track(it, kvs)
                }
            }
        }
    }

    /**
     * 请求头添加GlobalParams
     */
    fun getRequestHeaders(): Map<String, String> {
        // Entries with null values are skipped and all others are stored via toString, so a
        // numeric header value 7 is sent as "7".
        val map = HashMap<String, String>()
        val objectHeaders = GlobalParams.getInstance().objectValueHeader
        for ((key, value) in objectHeaders) {
            if (value == null)
                continue
            map[key] = value.toString()
        }
        return map
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebPage(url: String) {
        val settings = viewBinding.webView.settings
        // JavaScript must be enabled for the bridge handlers registered in onViewCreated to be
        // reached from the page.
        settings.javaScriptEnabled = true
        // 设置 localStorage
        settings.domStorageEnabled = true

        // 支持缩放
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        // 设置适应屏幕
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        // 缓存
        settings.setAppCacheEnabled(true)
        // The cache and geolocation paths are private directories of the hosting activity, and
        // they are null when the fragment is detached.
        val appCacheDir = activity?.getDir("cache", Context.MODE_PRIVATE)?.path
        settings.setAppCachePath(appCacheDir)
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        val databaseCacheDir = activity?.getDir("database", Context.MODE_PRIVATE)?.path
        settings.setGeolocationEnabled(true)
        settings.setGeolocationDatabasePath(databaseCacheDir)

        viewBinding.webView.apply {
            setBackgroundColor(getColorRes(R.color.colorTransparent))
        }

        // 清除Cookie
        try {
            val cm: CookieManager = CookieManager.getInstance()
            cm.setAcceptCookie(true)
            // All existing cookies are cleared before the session cookies are written, so the page
            // sees only this session's cookies.
            cm.removeAllCookie()

            // 把token信息设置到cookie
            val tokenInfo = UserSession.tokenInfo
            if (tokenInfo != null && tokenInfo.accessToken != null) {
                // Each cookieDomains entry gets two cookies, the token cookie and App-Key. The
                // entry's value is used as the domain, and its key is used only to look that value
                // up.
                tokenInfo.cookieDomains.keys().forEach { key ->
                    val cookie = "${tokenInfo.cookieName}=${tokenInfo.cookieValue};"
                    cm.setCookie(tokenInfo.cookieDomains.optString(key), cookie)
                    val value = "App-Key=${AppConfig.appKey()};"
                    cm.setCookie(tokenInfo.cookieDomains.optString(key), value) // 将Cookie保存到WebView
                }
            }

            cm.setAcceptThirdPartyCookies(viewBinding.webView, true)
            cm.flush()
        } catch (e: Exception) {
            // A cookie failure is only printed, and the page still loads.
            e.printStackTrace()
        }

        val webView = viewBinding.webView
        val urlUri: Uri = Uri.parse(url)
        // A page with no uid parameter gets the current user's id appended, so page?a=1 becomes
        // page?a=1&uid=<id>. A uid that is present but empty also takes this branch. Both branches
        // send the headers from getRequestHeaders.
        if (urlUri.getQueryParameter("uid").isNullOrEmpty()) {
            val uriBuilder: Uri.Builder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter("uid", UserSession.userId)
            ClickTracker.loadWithHeaders(webView, uriBuilder.build().toString(), getRequestHeaders())
        } else {
            // 加载 url
            ClickTracker.loadWithHeaders(webView, url, getRequestHeaders())
        }
    }

    override fun onDestroyView() {
        viewBinding.webView?.destroy()
        super.onDestroyView()
    }
}
