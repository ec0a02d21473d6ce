package framework.android.base.concurrent.callback

/**
 * Receives one event.
 */
typealias EventCallback<T> = lib.base.core.runtime.function.EventCallback<T>
