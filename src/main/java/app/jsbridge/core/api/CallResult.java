/*
 * Builds a call's answer as a one-field JSON object under "ret"; the result is "HY_SUCCESS" until
 * setResult changes it, and a JSON failure yields "{}".
 */
package app.jsbridge.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a call answers: {"ret": result}.
 */
public class CallResult {
    private String result = "HY_SUCCESS";

    public void setResult(String result) {
        this.result = result;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("ret", result).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
