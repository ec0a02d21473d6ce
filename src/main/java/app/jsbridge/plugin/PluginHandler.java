/*
 * Contract for a handler that answers a numbered plugin request with a result.
 */
package app.jsbridge.plugin;

public interface PluginHandler {

    PluginResult handle(int what,PluginCall pluginCall, Object... args);
}
