package callback;

/**
 * Told whether a call step went through.
 */
public interface CallCallback {
    void onSuccess();

    void onError(Throwable e);
}
