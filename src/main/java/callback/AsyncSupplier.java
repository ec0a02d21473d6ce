package callback;

/**
 * Produces a value, usually off the main thread.
 */
public interface AsyncSupplier<T> {
    T get();
}
