/*
 * A WebView subclass that configures itself in every constructor and routes page loads.
 * initSettings sets up the view, enables scripts, storage, zoom, caching and geolocation, removes
 * three named script interfaces, and writes the current user's token cookies for each configured
 * domain. Both loadUrl overloads ignore empty URLs and run "javascript:" URLs through
 * evaluateJavascriptUrl instead of navigating. destroy detaches both clients before the platform
 * teardown. The nested clients mostly pass through to the defaults; the chrome client also reports
 * each progress step to ClickTracker.
 */
package com.obvovik.lanling.feature.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obvovik.base.AppConfig

import app.user.UserSession

import display.DebugFlags

import app.track.ClickTracker

import java.util.Locale

/**
 * Each constructor passes its context through wrapContext before the superclass sees it and then
 * calls initSettings, so every instance is set up the same way whichever constructor inflation
 * uses.
 */
class CPWebView : WebView {

    constructor(context: Context) : super(wrapContext(context)) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(wrapContext(context), attrs) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        wrapContext(
            context
        ), attrs, defStyleAttr
    ) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        wrapContext(context), attrs, defStyleAttr, defStyleRes
    ) {
        initSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initSettings() {

        // This is a static WebView switch, so it affects every WebView in the process, not only
        // this one.
        setWebContentsDebuggingEnabled(DebugFlags.DEBUG)

        // 设置WebViewClient WebChromeClient
        webViewClient = webViewClientImplement
        webChromeClient = webChromeClientImplement

        // 设置视图
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        isFocusable = true
        isFocusableInTouchMode = true

        // WebSettings
        settings.setAllowFileAccess(false)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setBuiltInZoomControls(true)
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            // The cache lives in a private app directory named "cache"; getDir creates it if it is
            // absent.
            setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).path)
            setAllowFileAccess(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            // The "database" directory path is used only as the geolocation database path below.
            val dbPath = context.getDir("database", Context.MODE_PRIVATE).path
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(dbPath)
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // 移除JavaScript接口
        try {
            // Removing these names keeps them from being reachable by page script. Any throwable
            // is caught and only logged, so the cookie setup below still runs.
            removeJavascriptInterface("searchBoxJavaBridge_")
            removeJavascriptInterface("accessibility")
            removeJavascriptInterface("accessibilityTraversal")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            val cm = CookieManager.getInstance()
            cm.setAcceptCookie(true)
            // This clears the process-wide cookie store before the current user's cookies are
            // written. With no token, or a null accessToken, the store is left empty.
            cm.removeAllCookie()

            val tokenInfo = UserSession.currentUserHolder.tokenInfo
            if (tokenInfo != null) {
                if (tokenInfo.accessToken != null) {
                    // Each value in cookieDomains serves as both the cookie URL and its domain
                    // attribute. For example, two entries produce four cookies: a session cookie
                    // and an App-Key cookie for each domain.
                    val cookieDomains = tokenInfo.cookieDomains
                    val keysIterator = cookieDomains.keys()
                    while (keysIterator.hasNext()) {
                        val domain = keysIterator.next()
                        val domainUrl = cookieDomains.optString(domain)
                        cm.setCookie(
                            domainUrl,
                            "${tokenInfo.cookieName}=${tokenInfo.cookieValue};path=${tokenInfo.cookiePath};domain=${domainUrl}"
                        )
                        cm.setCookie(
                            domainUrl,
                            "App-Key=${AppConfig.appKey()};path=${tokenInfo.cookiePath};domain=${domainUrl}"
                        )
                    }
                }
            }

            cm.setAcceptThirdPartyCookies(this, true)
            // flush writes the cookies to persistent storage so they survive before the first
            // request.
            cm.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both clients are cleared and child views removed before super.destroy, so no callbacks reach
     * them during teardown. Failures are logged rather than thrown.
     */
    override fun destroy() {
        try {
            removeAllViews()
            webChromeClient = null
            webViewClient = null
            super.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This has no backing field: each read returns a fresh CPWebChromeClient.
     */
    val webChromeClientImplement: WebChromeClient
        get() = CPWebChromeClient()

    val webViewClientImplement: WebViewClient
        get() = CPWebViewClient()

    /**
     * For example, "JavaScript:alert(1)" runs "alert(1)" in the current page and does not navigate
     * or change history. Other exceptions are swallowed after logging.
     */
    override fun loadUrl(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            if (!evaluateJavascriptUrl(this, url)) {
                super.loadUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For a "javascript:" URL the extra headers are dropped, because no request is made.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            if (!evaluateJavascriptUrl(this, url)) {
                super.loadUrl(url, additionalHttpHeaders)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        // API 22 及以下版本使用新的 Configuration 重新创建 Context
        private fun wrapContext(context: Context): Context {
            // Because the constructors pass this result to super, the context that initSettings
            // reads is the wrapped one.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }

        // 以 "javascript:" 开头的地址直接执行脚本，返回是否已处理
        fun evaluateJavascriptUrl(webView: WebView, url: String): Boolean {
            // The prefix check ignores case.
            if (!TextUtils.isEmpty(url)
                && url.lowercase(Locale.ROOT)
                    .startsWith("javascript:".lowercase(Locale.ROOT))
            ) {
                var code = url
                if (!TextUtils.isEmpty(url)) {
                    // Once the prefix check has passed, start is 0, so code is everything after
                    // the 11-character prefix. For example, "javascript:void(0)" gives "void(0)".
                    val start = url.indexOf("javascript:", ignoreCase = true)
                    code = if (start == -1) "" else url.substring(start + "javascript:".length)
                }
                // The result callback is null, so the script's return value is discarded.
                // evaluateJavascript runs asynchronously.
                webView.evaluateJavascript(code, null)
                return true
            }
            return false
        }
    }

    /**
     * Each override only calls super, so loading, error and SSL handling behave like the default
     * WebViewClient.
     */
    class CPWebViewClient : WebViewClient() {

        /**
         * WebView 加载完毕回调
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The default handler cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error)
        }
    }

    class CPWebChromeClient : WebChromeClient() {

        /**
         * 网页加载回调
         * @param view WebView
         * @param newProgress Int
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // This runs on every progress step, so it fires several times for one page load.
            ClickTracker.track(this, view)
            super.onProgressChanged(view, newProgress)
        }

        /**
         * 网页调用 prompt() 时回调
         */
        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {
            // The default returns false, which lets the WebView show its own prompt dialog.
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }
}
