package lib.base.core.runtime.function;

/**
 * Maps a value on its way through; null drops it.
 */
public interface Interceptor<T, R> {
    R invoke(T value);
}
