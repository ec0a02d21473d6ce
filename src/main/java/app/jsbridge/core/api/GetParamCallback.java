package app.jsbridge.core.api;

import android.webkit.ValueCallback;

/**
 * Receives the params the page gives for a call whose url params could not be read, then runs it.
 */
public class GetParamCallback implements ValueCallback<String> {
    private final JsBridgeManager manager;
    private final JsCall call;
    private final String pageUrl;

    public GetParamCallback(JsBridgeManager manager, JsCall call, String pageUrl) {
        this.manager = manager;
        this.call = call;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onReceiveValue(String value) {
        call.params = value;
        new CallMethodTask(manager, call, pageUrl).execute();
    }
}
