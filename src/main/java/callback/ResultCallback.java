package callback;

/**
 * Told the value an async step produced, or why it failed.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable e);
}
