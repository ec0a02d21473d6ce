package app.goddess.apply

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.util.CommonUtils.getColorRes
import com.obvovik.base.net.request.JsonEventRequest
import com.weldeto.haitangjiaoyou.R

/** Builds a request whose response is posted as a [T] event: `request<T> { requestTag(..); requestUrl(..); params { "k" to v }; postAndWithEventPosted() }`. */
inline fun <reified T> request(block: EventRequestBuilder<T>.() -> Unit): EventRequestBuilder<T> =
    EventRequestBuilder(T::class.java).apply(block)

class EventRequestBuilder<T>(private val eventClass: Class<T>) {
    private var requestTag: Any = Any()
    private var requestUrl = ""
    private val postData = LinkedHashMap<String, Any?>()

    fun requestTag(tag: Any) {
        requestTag = tag
    }

    fun requestUrl(url: String) {
        requestUrl = url
    }

    fun params(block: Params.() -> Unit) = Params().block()

    inner class Params {
        infix fun String.to(value: Any?) {
            postData[this] = value
        }
    }

    /** Sends the params as POST data; the response is posted as the event. */
    fun postAndWithEventPosted() {
        val request = JsonEventRequest(requestTag, eventClass)
        request.requestData.setRequestUrl(requestUrl)
        for ((key, value) in postData) request.requestData.addPostData(key, value)
        request.enqueue()
    }
}

fun String?.notNull(): String = this ?: ""

/** Colours the shown dialog's buttons: the negative one as primary text, the positive one as secondary. */
fun AlertDialog.setColor() {
    getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(getColorRes(R.color.colorPrimaryText))
    getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(getColorRes(R.color.colorSecondaryText))
}
