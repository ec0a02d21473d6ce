/*
 * A single shared instance runs page calls: each run builds a fresh plugin through PluginFactory
 * from the call's object name, bound to the call's web view, and passes it the method, params and
 * a CallbackContext for the call's token. If there is no web view, no plugin, or execute returns
 * false, the call fails with "HY_NO_HANDLER", answered under errId; startCall passes the call's
 * own token as errId.
 */
package app.jsbridge.core.api;

import java.util.ArrayList;

/**
 * Runs page calls on their plugins; a call with no plugin answers "HY_NO_HANDLER".
 */
public class JsBridgeManager {
    private static final JsBridgeManager instance = new JsBridgeManager();

    public boolean apiInitialized;
    /** Calls still to run when the page closes. */
    public ArrayList<JsCall> tailCalls;

    public static JsBridgeManager getInstance() {
        return instance;
    }

    public void init() {
        apiInitialized = true;
    }

    public static void startCall(JsCall call, String pageUrl) {
        run(call, call.token);
    }

    public void callMethod(JsCall call, String errId) {
        run(call, errId);
    }

    private static void run(JsCall call, String errId) {
        CallbackContext callback = new CallbackContext(call.webView, call.token, call.objectName,
                call.methodName, call.succeedCallback, call.failedCallback);
        // Without a web view there is no context to build the plugin, so the call goes straight to
        // the no-handler answer.
        JsPlugin plugin = call.webView == null ? null : PluginFactory.createPlugin(call.objectName,
                call.webView.getView().getContext(), call.webView);
        if (plugin == null || !plugin.execute(call.methodName, call.params, callback)) {
            CallResult result = new CallResult();
            result.setResult("HY_NO_HANDLER");
            new CallbackContext(call.webView, errId, call.objectName, call.methodName,
                    call.succeedCallback, call.failedCallback).error(result);
        }
    }
}
