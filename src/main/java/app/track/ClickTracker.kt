package app.track

import android.content.DialogInterface
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.CompoundButton
import e.k.a.n.c

/**
 * The readable names of the analytics SDK's auto-track hooks ([c]): the view, dialog and fragment
 * hooks do nothing while that SDK is a stand-in; the WebView loaders load the page.
 */
object ClickTracker {
    @JvmStatic
    fun trackClick(view: View?) = c.a(view)

    @JvmStatic
    fun track(view: View?) = c.a(view)

    @JvmStatic
    fun trackViewClick(view: View?) = c.a(view)

    @JvmStatic
    fun trackViewOnClick(view: View?) = c.a(view)

    @JvmStatic
    fun trackView(view: View?) = c.a(view)

    @JvmStatic
    fun onClick(view: View?) = c.a(view)

    @JvmStatic
    fun onViewClick(view: View?) = c.a(view)

    @JvmStatic
    fun onViewClicked(view: View?) = c.a(view)

    @JvmStatic
    fun markClick(view: View?) = c.a(view)

    @JvmStatic
    fun trackFocusChange(view: View?) = c.a(view)

    @JvmStatic
    fun trackCheckedChanged(button: CompoundButton?) = c.a(button)

    @JvmStatic
    fun recordClick(button: CompoundButton?) = c.a(button)

    @JvmStatic
    fun onClick(dialog: DialogInterface?, which: Int) = c.a(dialog, which)

    @JvmStatic
    fun trackDialogClick(dialog: DialogInterface?, which: Int) = c.a(dialog, which)

    @JvmStatic
    fun onDialogClick(dialog: DialogInterface?, which: Int) = c.a(dialog, which)

    @JvmStatic
    fun trackDialog(dialog: DialogInterface?, which: Int) = c.a(dialog, which)

    @JvmStatic
    fun onHiddenChanged(fragment: Any?, hidden: Boolean) = c.a(fragment, hidden)

    @JvmStatic
    fun track(client: WebChromeClient?, view: WebView?) = c.a(client, view)

    @JvmStatic
    fun bindChromeClient(client: WebChromeClient?, view: WebView?) = c.a(client, view)

    @JvmStatic
    fun loadUrl(view: WebView, url: String?) = c.a(view, url)

    @JvmStatic
    fun loadUrl(view: WebView, url: String?, headers: Map<String, String>?) {
        if (headers == null) c.a(view, url) else view.loadUrl(url, headers)
    }

    @JvmStatic
    fun loadWithHeaders(view: WebView, url: String?, headers: Map<String, String>?) = loadUrl(view, url, headers)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun loadWebView(view: WebView, url: String?, headers: Map<String, String?>?) = loadUrl(view, url, headers as Map<String, String>?)
}
