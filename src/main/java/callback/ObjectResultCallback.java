package callback;

/**
 * The result callback whose callers take the value as Object.
 */
public interface ObjectResultCallback extends ResultCallback<Object> {
}
