/*
 * Carries the API name of one plugin dispatch to each handler.
 */
package app.jsbridge.plugin;

import app.jsbridge.core.view.IWebView;

public class PluginCall   {

    public String apiName;

    public PluginCall(IWebView helper, String apiName) {


        this.apiName=apiName;
    }
}
