/*
 * Holds one page call so it can run later; execute hands it to JsBridgeManager.startCall, which
 * reports a missing handler under the call's own token.
 */
package app.jsbridge.core.api;

/**
 * Runs one page call.
 */
public class CallMethodTask {
    private final JsBridgeManager manager;
    private final JsCall call;
    private final String pageUrl;

    public CallMethodTask(JsBridgeManager manager, JsCall call, String pageUrl) {
        this.manager = manager;
        this.call = call;
        this.pageUrl = pageUrl;
    }

    public void execute() {
        JsBridgeManager.startCall(call, pageUrl);
    }
}
