package app.shared.base.request

import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData

/**
 * The builder whose callers name the RequestData `request` and the JsonEventRequest `task`
 * (or `sender`, `eventRequest`).
 */
class RequestBuilder<T>(tag: Any?, eventClass: Class<T>) {

    val task = JsonEventRequest(tag, eventClass)
    val sender get() = task
    val eventRequest get() = task
    val request: RequestData get() = task.requestData

    companion object {
        fun <T> create(eventClass: Class<T>) = RequestBuilder(Any(), eventClass)
        fun <T> of(eventClass: Class<T>) = create(eventClass)
    }
}
