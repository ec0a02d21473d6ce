package app.jsbridge.core.api;

import app.jsbridge.core.view.IWebView;

/**
 * One call from the page: plugin (objectName), method, its json params and the callback token.
 */
public class JsCall {
    public String objectName;
    public String methodName;
    public String token;
    public String params;
    public IWebView webView;
    public ApiSucceedCallback succeedCallback;
    public ApiFailedCallback failedCallback;
}
