// Replacement of JsBridge's BridgeWebView, written from the callers: a WebView whose page sends messages through the yy:// URL scheme (queue notice, then the fetched queue as JSON) to handlers registered by name, and gets their answers back.
package com.smallbuer.jsbridge.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String QUEUE_MESSAGE = "yy://__QUEUE_MESSAGE__/";
    private static final String FETCH_QUEUE = "yy://return/_fetchQueue/";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.setWebViewClient(new BridgeClient(null));
    }

    public void addHandlerLocal(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** The app's own client still gets every call; bridge URLs are handled first. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    private boolean handleBridgeUrl(String url) {
        if (url == null) return false;
        if (url.startsWith(FETCH_QUEUE)) {
            try {
                dispatch(URLDecoder.decode(url.substring(FETCH_QUEUE.length()), "UTF-8"));
            } catch (Exception e) {
                return true;
            }
            return true;
        }
        if (url.startsWith(QUEUE_MESSAGE)) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
            return true;
        }
        return false;
    }

    private void dispatch(String queue) throws JSONException {
        JSONArray messages = new JSONArray(queue);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) continue;
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction function = data -> {
                if (callbackId == null) return;
                try {
                    JSONObject response = new JSONObject().put("responseId", callbackId).put("responseData", data);
                    String js = response.toString().replace("\\", "\\\\").replace("'", "\\'");
                    loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + js + "');");
                } catch (JSONException ignored) {
                }
            };
            handler.handler(getContext(), message.optString("data", null), function);
        }
    }

    /**
     * Only shouldOverrideUrlLoading, onPageStarted, onPageFinished and onReceivedError reach the
     * app's client; every other WebViewClient callback runs WebViewClient's own default.
     */
    private final class BridgeClient extends WebViewClient {
        private final WebViewClient delegate;

        BridgeClient(WebViewClient delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleBridgeUrl(url)) return true;
            return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleBridgeUrl(request.getUrl().toString())) return true;
            return delegate != null && delegate.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (delegate != null) delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (delegate != null) delegate.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (delegate != null) delegate.onReceivedError(view, request, error);
        }
    }
}
