/*
 * Maps names to plugin classes in the shared plugins map; createPlugin makes a new instance on
 * every call through the no-arg constructor and initializes it with the context and web view. An
 * unknown name or a failed construction returns null.
 */
package app.jsbridge.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.jsbridge.core.view.IWebView;

/**
 * Makes the plugin registered under a name.
 */
public class PluginFactory {
    public static final Map<String, Class<? extends JsPlugin>> plugins = new HashMap<>();

    public static JsPlugin createPlugin(String name, Context context, IWebView webView) {
        Class<? extends JsPlugin> type = plugins.get(name);
        if (type == null) return null;
        try {
            JsPlugin plugin = type.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
