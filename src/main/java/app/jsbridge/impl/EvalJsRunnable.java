/*
 * Wraps a script so it can run later as a Runnable, evaluated on the host bridge's web view.
 */
package app.jsbridge.impl;

/**
 * 执行js
 */
public class EvalJsRunnable implements Runnable {
    public final HostA host;
    public final String script;

    public EvalJsRunnable(HostA host, String script) {
        this.host = host;
        this.script = script;
    }

    @Override
    public void run() {
        host.bridge.webView.evaluateJavascript(script);
    }
}
