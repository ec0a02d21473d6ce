/*
 * Listener contract reporting a start, data with its size, events and errors.
 */
package app.jsbridge.callback;

public interface ResponseListener {

    void onData(long dataSize, String data);

    void onStart(String data);

    void onEvent(String error, String data,String eventIndex);

    void onError(String error,String errindex , int i);

}
