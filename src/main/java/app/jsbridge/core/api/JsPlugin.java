package app.jsbridge.core.api;

import android.content.Context;
import android.content.Intent;

import app.jsbridge.core.view.IWebView;

/**
 * A native object the page calls by name; execute answers through the callback.
 */
public abstract class JsPlugin {
    protected Context context;
    protected IWebView webView;

    public void initialize(Context context, IWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** Returns false when the plugin has no such method. */
    public abstract boolean execute(String method, String params, CallbackContext callback);

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onScrollChanged(int x, int y, int oldX, int oldY) {
    }
}
