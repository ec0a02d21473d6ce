/*
 * Single-method contract reporting a task's progress with an extra string.
 */
package app.jsbridge.callback;

public interface StatusCallback {
    public void onProgress(String task,int what,String extra);

}
