/*
 * Holds a page's context, web view and a name-to-object map of its entries. HashMap does not
 * synchronize itself, so access to entries goes through the read or write side of lock.
 */
package app.jsbridge.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.jsbridge.core.view.IWebView;

/**
 * A page's plugin objects by name, guarded by lock.
 */
public class PluginEntryManager {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Map<String, Object> entries = new HashMap<>();
    public Context context;
    public IWebView webView;

    public PluginEntryManager(Context context, IWebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
