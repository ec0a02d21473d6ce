package app.jsbridge.impl;

/**
 * Holds the bridge whose web view an EvalJsTaskRunnable runs its script in.
 */
public class HostB {
    public WebViewBridge bridge;
}
