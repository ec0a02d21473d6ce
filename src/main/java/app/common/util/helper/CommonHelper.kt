package app.common.util.helper

import app.request.EventRequestFactory
import com.obvovik.base.net.request.JsonEventRequest

/**
 * Small helpers of the family chat page: an analytics event with one parameter, and a request
 * tagged with requestTag.
 */
object CommonHelper {
    @JvmStatic
    fun logEvent(v1: Any?, n1: String, event: String, key: String, value: String?) =
        EventRequestFactory.logEvent(v1, n1, event, key, value)

    @JvmStatic
    fun <T> createEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>): JsonEventRequest<T> =
        EventRequestFactory.createRequest(v1, n1, v2, n2, tag, c)
}
