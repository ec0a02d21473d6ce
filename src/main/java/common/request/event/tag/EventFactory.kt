package common.request.event.tag

object EventFactory {
    /** The request tag for a request about [value]; [name] names the value. */
    @JvmStatic
    fun createRequestTag(value: Any, name: String): Any = value
}
