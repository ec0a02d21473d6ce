package app.jsbridge.core.view;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view a bridge talks to.
 */
public interface IWebView {
    String getUrl();

    View getView();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);
}
