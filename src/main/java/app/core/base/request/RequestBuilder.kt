package app.core.base.request

import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData

/**
 * A JsonEventRequest for an event class, with its RequestData at hand. Without a tag it gets a fresh
 * one: its handler supplies the event.
 */
class RequestBuilder<T>(tag: Any?, val responseClass: Class<T>) {

    val request = JsonEventRequest(tag, responseClass)
    val eventRequest get() = request
    val requestHelper get() = request
    val requestData: RequestData get() = request.requestData
    val params get() = requestData
    val httpRequest get() = requestData
    val requestBean get() = requestData
    val targetClass get() = responseClass

    /** Chained setup: the url, a query parameter, then enqueue. */
    fun setRequestUrl(url: String): RequestBuilder<T> = apply { requestData.setRequestUrl(url) }
    fun addQueryData(key: String, value: Any?): RequestBuilder<T> = apply { requestData.addQueryData(key, value) }
    fun enqueue() = request.enqueue()

    companion object {
        fun <T> create(eventClass: Class<T>) = RequestBuilder(Any(), eventClass)
        fun <T> of(eventClass: Class<T>) = create(eventClass)
        fun <T> ofEvent(eventClass: Class<T>) = create(eventClass)
        fun <T> forEvent(eventClass: Class<T>) = create(eventClass)
        fun <T> forClass(eventClass: Class<T>) = create(eventClass)
        fun <T> get(eventClass: Class<T>) = create(eventClass)
        fun <T> build(eventClass: Class<T>) = create(eventClass)
        fun <T> getListInstance(eventClass: Class<T>) = create(eventClass)
    }
}
