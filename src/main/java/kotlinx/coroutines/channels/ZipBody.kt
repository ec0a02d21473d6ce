@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlinx.coroutines.channels


// Drains this channel; an element that has no counterpart left in [other] is dropped.
internal suspend fun <E, R, V> ReceiveChannel<E>.zipBody(
    other: ReceiveChannel<R>,
    transform: (E, R) -> V,
    channel: SendChannel<V>
) {
    // Every element of this channel is taken, even once other has run out; it is then dropped.
    val otherIterator = other.iterator()
    var exception: Throwable? = null
    try {
        val iterator: ChannelIterator<E> = this.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                return
            }
            val element = iterator.next()
            if (otherIterator.hasNext()) {
                channel.send(transform(element, otherIterator.next()))
            }
        }
    } catch (t: Throwable) {
        // The failure is kept so the finally block hands it to cancelConsumed. A normal return passes null.
        exception = t
        throw t
    } finally {
        cancelConsumed(exception)
    }
}
