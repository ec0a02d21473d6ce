package lib.base.core.function.callback;

/**
 * Told how a step ended: a result and a code that says why.
 */
public interface ResultCodeCallback<A, B> {
    void onResult(A result, B code);
}
