package callback;

/**
 * The result callback whose callers take the value as Object.
 */
public interface ResultCallback2 extends ResultCallback<Object> {
}
