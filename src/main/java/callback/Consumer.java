package callback;

/**
 * Takes a value handed on by an async step.
 */
public interface Consumer<T> {
    void accept(T t);
}
