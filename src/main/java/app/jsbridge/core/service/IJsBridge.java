/*
 * Declares what a page bridge offers: init with a context and web view, activity result, lifecycle
 * and scroll hooks with the same signatures as JsPlugin's, named JS objects, events fired into the
 * page, and incoming page calls.
 */
package app.jsbridge.core.service;

import android.content.Context;
import android.content.Intent;

import app.jsbridge.core.view.IWebView;

/**
 * A page's bridge between its web view and the native plugins.
 */
public interface IJsBridge {
    void init(Context context, IWebView view);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onResume();

    void onPause();

    void onDestroy();

    void onScrollChanged(int x, int y, int oldX, int oldY);

    Object getJsObject(String key);

    void addJsObject(String key, Object obj);

    void fireEvent(String type, String data);

    void hybridCall(IWebView webview, String url);

    void callMethod(String apiName, String paramJson, String id, String errId);
}
