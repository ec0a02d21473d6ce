/*
 * WebView client for WebActivity that keeps every navigation inside the activity. Each link is
 * either taken by the activity's close-scheme handling or loaded again through activity.loadUrl.
 * Both overloads do the same work, one for the string form and one for the newer request form.
 */
package app.web.client

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvovik.lanling.feature.web.activity.WebActivity

class WebPageClient(private val activity: WebActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        WebActivity.installJavascriptInterface(activity)
    }

    @SuppressWarnings("deprecation")
    override fun shouldOverrideUrlLoading(view: WebView,
                                          url: String): Boolean {
        val uri = Uri.parse(url)
        if (WebActivity.handleCloseScheme(activity, uri)) {
            return true
        }
        activity.loadUrl(view, url)
        activity.addJavascriptInterface()
        // Returning true stops the WebView from loading the URL itself, because loadUrl above has
        // already started it.
        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (WebActivity.handleCloseScheme(activity, uri)) {
            return true
        }
        val url = request.url.toString()
        activity.loadUrl(view, url)
        activity.addJavascriptInterface()
        return true
    }
}
