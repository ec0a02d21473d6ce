package lib.base.core.runtime.function;

/**
 * Receives one event: a converted message list, a message, a notification.
 */
public interface EventCallback<T> {
    void onEvent(T event);
}
