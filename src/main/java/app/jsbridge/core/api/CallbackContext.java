/*
 * Delivers one call's answer twice: first to the native success or failure callback when one is
 * set, then into the page by running script that calls the page bridge object's onSuccess or
 * onFailure handler with the call id and the escaped JSON. Each handler is called only if the page
 * defines it. fireEvent is the static route for events, formatting data into a script the caller
 * supplies.
 */
package app.jsbridge.core.api;

import app.jsbridge.core.view.IWebView;

/**
 * Answers one call: runs the page's success or failure handler for its token.
 */
public class CallbackContext {
    private final IWebView webView;
    private final String id;
    private final ApiSucceedCallback succeedCallback;
    private final ApiFailedCallback failedCallback;

    public CallbackContext(IWebView webView, String id, String objectName, String methodName,
                           ApiSucceedCallback succeedCallback, ApiFailedCallback failedCallback) {
        this.webView = webView;
        this.id = id;
        this.succeedCallback = succeedCallback;
        this.failedCallback = failedCallback;
    }

    public void success(CallResult result) {
        String data = result.toJsonString();
        if (succeedCallback != null) succeedCallback.onSucceed(data);
        callback("onSuccess", data);
    }

    public void error(CallResult result) {
        String data = result.toJsonString();
        if (failedCallback != null) failedCallback.onFailed(data);
        callback("onFailure", data);
    }

    private void callback(String handler, String data) {
        // With no web view only the native callback runs; the page side is skipped.
        if (webView == null) return;
        webView.evaluateJavascript("javascript:window.__windvane__&&window.__windvane__." + handler
                + "&&window.__windvane__." + handler + "('" + id + "','" + escape(data) + "');");
    }

    /** Runs the event script; its "%s" takes the data. */
    public static void fireEvent(IWebView webView, String script, String data) {
        // Null data becomes the literal "{}", which is not escaped.
        webView.evaluateJavascript(String.format(script, data == null ? "{}" : escape(data)));
    }

    private static String escape(String data) {
        // Backslashes are doubled before quotes get their backslash, so those added backslashes
        // are not doubled again; the data then stays inside the single-quoted script string, e.g.
        // it's becomes it\'s.
        return data.replace("\\", "\\\\").replace("'", "\\'");
    }
}
