/*
 * Contract for reporting an event's success or failure with its data, code and message.
 */
package app.jsbridge.callback;

public interface EventCallback {
    public void  onSuccess(String event,String data,String code,String message);
    public void onFailure(String event,String data,String code,String message);

}
