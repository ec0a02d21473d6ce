package app.jsbridge.core.api;

/**
 * Told the result of a call that failed.
 */
public interface ApiFailedCallback {
    default void onFailed(String result) {
    }
}
