package app.jsbridge.core.api;

/**
 * Told the result of a call that succeeded.
 */
public interface ApiSucceedCallback {
    default void onSucceed(String result) {
    }
}
