/*
 * Outcome of a plugin dispatch: success decides whether dispatch stops here, and the other fields
 * carry optional response data.
 */
package app.jsbridge.plugin;

import java.io.InputStream;
import java.util.Map;

public class PluginResult {
    public boolean success;
    public String resultMessage;
    public String resultCode;
    public Map<String, String> headers;
    public InputStream stream;

    public PluginResult(boolean success) {
        this.success = success;
    }
}
