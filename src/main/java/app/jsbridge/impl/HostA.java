package app.jsbridge.impl;

/**
 * Holds the bridge whose web view an EvalJsRunnable runs its script in.
 */
public class HostA {
    public WebViewBridge bridge;
}
