package display.callback;

/**
 * The result of an asynchronous call: a value, or the error it ended with.
 */
public interface ResultCallback2<T> {

    void onSuccess(T result);

    void onError(Throwable e);
}
