package app.request

import app.core.base.request.RequestBuilder
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData

/**
 * Shorthands the screens use to make and send requests. In the creators, the (value, "name") pairs
 * before the tag are the call sites' null-check operands; the request gets the tag and the event
 * class. The senders set the URL, add one query parameter (none for an empty key) and enqueue.
 */
object EventRequestFactory {

    @JvmStatic fun <T> create(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> create(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> create(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonEventRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newJsonEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> get(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createWithAction(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createForUser(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createWithQuery(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)

    /** A builder whose tag is the first value. */
    @JvmStatic fun <T> newPostRequest(tag: Any?, n1: String, v2: Any?, n2: String, c: Class<T>) = RequestBuilder(tag, c)

    /** A fresh tag object. */
    @JvmStatic fun newRequestTag(v1: Any?, n1: String): Any = Any()
    @JvmStatic fun createTag(v1: Any?, n1: String): Any = Any()
    @JvmStatic fun buildRequest(v1: Any?, n1: String): Any = Any()

    @JvmStatic fun send(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) {
        requestData.setRequestUrl(url)
        if (key.isNotEmpty()) {
            requestData.addQueryData(key, value)
        }
        request.enqueue()
    }

    @JvmStatic fun enqueue(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun enqueueWithQuery(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun enqueueWithParam(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun sendRequest(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun sendJsonEventRequest(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun configure(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun loadWithQuery(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun addParam(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun addParams(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun addRequestParam(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun addUrlParam(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
    @JvmStatic fun setupRequest(rd: RequestData, url: String, key: String, value: Any?, r: JsonEventRequest<*>) = send(rd, url, key, value, r)
}
