// Stand-in for the analytics SDK's auto-track hooks (minified), written from the app's callers: only a(webView, url) does work, it loads the url.
package e.k.a.n;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class c {
    /** A view was clicked. */
    public static void a(View view) {
    }

    /** A dialog button was clicked. */
    public static void a(DialogInterface dialog, int which) {
    }

    /** A fragment was hidden/shown or its user-visible hint changed. */
    public static void a(Object fragment, boolean value) {
    }

    /** A fragment's menu visibility or user-visible hint changed. */
    public static void b(Object fragment, boolean value) {
    }

    /** A page's loading progress changed. */
    public static void a(WebChromeClient client, WebView view) {
    }

    public static void a(WebView view, String url) {
        view.loadUrl(url);
    }
}
