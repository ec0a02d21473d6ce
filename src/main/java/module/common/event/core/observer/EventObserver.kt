package module.common.event.core.observer

/** Told when an event arrives; the event is null when the source has nothing to hand over. */
fun interface EventObserver<T> {
    fun onEvent(event: T?)
}
