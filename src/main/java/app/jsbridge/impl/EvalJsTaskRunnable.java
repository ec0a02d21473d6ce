/*
 * Wraps a script so it can run later as a Runnable, evaluated on the host bridge's web view.
 */
package app.jsbridge.impl;

/**
 * 执行js
 */
public class EvalJsTaskRunnable implements Runnable {
    public final HostB host;
    public final String script;

    public EvalJsTaskRunnable(HostB host, String script) {
        this.host = host;
        this.script = script;
    }

    @Override
    public void run() {
        host.bridge.webView.evaluateJavascript(script);
    }
}
