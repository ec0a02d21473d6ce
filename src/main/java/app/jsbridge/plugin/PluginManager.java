/*
 * Routes numbered requests to handlers registered in three tiers. A lazily created singleton holds
 * the lists. dispatch asks primary handlers in list order, then secondary, then tertiary, and
 * stops at the first result marked successful. When none succeeds, the caller gets a new
 * unsuccessful result, never null.
 */
package app.jsbridge.plugin;

import app.jsbridge.core.view.IWebView;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    /**
     * Volatile, so the double-checked creation in getInstance shows other threads a fully built
     * manager.
     */
    public static volatile PluginManager instance;

    public List<PluginHandler> primaryHandlers = new ArrayList<>();
    public List<PluginHandler> secondaryHandlers = new ArrayList<>();
    public List<PluginHandler> tertiaryHandlers = new ArrayList<>();

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the manager, so only one dispatch runs at a time and handlers run while that
     * monitor is held. Null handler entries are skipped.
     */
    public synchronized PluginResult dispatch(int what,IWebView helper,String apiName, Object... args) {
        PluginCall pluginCall=new PluginCall(helper, apiName);
        for (int i = 0; primaryHandlers != null && i < primaryHandlers.size(); i++) {
            if (primaryHandlers.get(i) != null) {
                PluginResult result = primaryHandlers.get(i).handle(what,pluginCall, args);
                // Null or unsuccessful results don't stop the search. E.g. if primary returns
                // false and secondary returns true, secondary's result is returned and tertiary
                // handlers are never called.
                if (result != null && result.success) {
                    return result;
                }
            }
        }
        for (int i = 0; secondaryHandlers != null && i < secondaryHandlers.size(); i++) {
            if (secondaryHandlers.get(i) != null) {
                PluginResult result = secondaryHandlers.get(i).handle(what,pluginCall, args);
                if (result != null && result.success) {
                    return result;
                }
            }
        }
        for (int i = 0; tertiaryHandlers != null && i < tertiaryHandlers.size(); i++) {
            if (tertiaryHandlers.get(i) != null) {
                PluginResult result = tertiaryHandlers.get(i).handle(what,pluginCall, args);
                if (result != null && result.success) {
                    return result;
                }
            }
        }


        return  new PluginResult(false);
    }
    /**
     * Passes a null web view and API name, with no extra arguments.
     */
    public PluginResult dispatchSimple(int what) {
         return dispatch(what,null,null);
    }

}
