/*
 * Gives many names to a few Tracker hooks: every view and compound-button variant calls
 * Tracker.onClick(view), the dialog variants Tracker.onClick with the button index, the
 * hidden-change variant Tracker.onHiddenChanged, and the chrome-client variants
 * Tracker.onProgressChanged. The URL loaders go through Tracker.loadUrl only when no headers are
 * given.
 */
package app.track

import android.content.DialogInterface
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.CompoundButton
import com.bytedance.applog.tracker.Tracker

/**
 * The readable names of the analytics SDK's auto-track hooks ([Tracker]): the view, dialog and fragment
 * hooks do nothing while that SDK is a stand-in; the WebView loaders load the page.
 */
object ClickTracker {
    @JvmStatic
    fun trackClick(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun track(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun trackViewClick(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun trackViewOnClick(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun trackView(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun onClick(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun onViewClick(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun onViewClicked(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun markClick(view: View?) = Tracker.onClick(view)

    /**
     * Reports a click as well, not a focus event.
     */
    @JvmStatic
    fun trackFocusChange(view: View?) = Tracker.onClick(view)

    @JvmStatic
    fun trackCheckedChanged(button: CompoundButton?) = Tracker.onClick(button)

    @JvmStatic
    fun recordClick(button: CompoundButton?) = Tracker.onClick(button)

    @JvmStatic
    fun onClick(dialog: DialogInterface?, which: Int) = Tracker.onClick(dialog, which)

    @JvmStatic
    fun trackDialogClick(dialog: DialogInterface?, which: Int) = Tracker.onClick(dialog, which)

    @JvmStatic
    fun onDialogClick(dialog: DialogInterface?, which: Int) = Tracker.onClick(dialog, which)

    @JvmStatic
    fun trackDialog(dialog: DialogInterface?, which: Int) = Tracker.onClick(dialog, which)

    @JvmStatic
    fun onHiddenChanged(fragment: Any?, hidden: Boolean) = Tracker.onHiddenChanged(fragment, hidden)

    @JvmStatic
    fun track(client: WebChromeClient?, view: WebView?) = Tracker.onProgressChanged(client, view)

    @JvmStatic
    fun bindChromeClient(client: WebChromeClient?, view: WebView?) = Tracker.onProgressChanged(client, view)

    @JvmStatic
    fun loadUrl(view: WebView, url: String?) = Tracker.loadUrl(view, url)

    @JvmStatic
    fun loadUrl(view: WebView, url: String?, headers: Map<String, String>?) {
        // With headers, the page loads through WebView.loadUrl directly and Tracker is not called;
        // with null headers, Tracker.loadUrl is the one that loads it.
        if (headers == null) Tracker.loadUrl(view, url) else view.loadUrl(url, headers)
    }

    /**
     * Same behaviour as the three-argument loadUrl.
     */
    @JvmStatic
    fun loadWithHeaders(view: WebView, url: String?, headers: Map<String, String>?) = loadUrl(view, url, headers)

    /**
     * The unchecked cast lets a map typed with nullable values reach loadUrl; no entry is checked
     * and the map is passed on as is.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun loadWebView(view: WebView, url: String?, headers: Map<String, String?>?) = loadUrl(view, url, headers as Map<String, String>?)
}
