/*
 * Contract that receives messages and progress status for a named push task.
 */
package app.jsbridge.callback;

public interface HybridCallback {
    public void onMessage(String pushTask,String message);
    public void onStatus(String pushTask,int progress,String extra,String message);
}
