/*
 * Static helpers that callers reach under many synonym names, each synonym forwarding to one
 * implementation. They cover request creation, which uses only the tag and class. They also cover
 * request sending, analytics logging, bundles, server-time differences, finding a view's activity,
 * bottom-sheet and grid setup, html, strings, emoji, WeChat sign-in requests and image configs.
 * The object keeps no state of its own; each call works only on its arguments and the singletons
 * it names.
 */
package app.request

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.item.emoji.EmojiItem
import app.core.base.request.RequestBuilder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvovik.base.utils.time.ServerTime
import com.obvovik.base.view.list.GridSpacingItemDecoration
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.RequestData
import lib.core.base.runtime.log.LogEvent

/**
 * Shorthands the screens use, mostly to make and send requests. In the creators, the (value, "name") pairs
 * before the tag are the call sites' null-check operands; the request gets the tag and the event
 * class. The senders set the URL, add one query parameter (none for an empty key) and enqueue.
 */
object EventRequestFactory {

    /**
     * The value and name arguments are never read, so a null there changes nothing. Only tag and c
     * reach JsonEventRequest.
     */
    @JvmStatic fun <T> create(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> create(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> create(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    /**
     * Like create; the variants down to createWithQuery differ only in name and in how many unread
     * pairs they take.
     */
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createRequest(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonEventRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createJsonRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    /**
     * newGetRequest builds the same JsonEventRequest as the others and sets no method of its own.
     */
    @JvmStatic fun <T> newRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newGetRequest(v1: Any?, n1: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> newJsonEventRequest(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> get(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createWithAction(v1: Any?, n1: String, v2: Any?, n2: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createForUser(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)
    @JvmStatic fun <T> createWithQuery(v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String, tag: Any?, c: Class<T>) = JsonEventRequest(tag, c)

    /** A builder whose tag is the first value. */
    @JvmStatic fun <T> createRequest(tag: Any?, n1: String, v2: Any?, n2: String, c: Class<T>) = RequestBuilder(tag, c)
    /**
     * Like the five-argument createRequest above. Callers reach that one instead of the
     * six-argument JsonEventRequest overload by argument count. Here tag and c go to
     * RequestBuilder, and n1, v2 and n2 are ignored.
     */
    @JvmStatic fun <T> newPostRequest(tag: Any?, n1: String, v2: Any?, n2: String, c: Class<T>) = RequestBuilder(tag, c)

    /** A fresh tag object. */
    @JvmStatic fun newRequestTag(v1: Any?, n1: String): Any = Any()
    /**
     * Each call returns a new object, so two tags are never equal; the arguments are not read.
     */
    @JvmStatic fun createTag(v1: Any?, n1: String): Any = Any()
    @JvmStatic fun buildRequest(v1: Any?, n1: String): Any = Any()

    /**
     * The URL and query are set on requestData before enqueue is called. Nothing here ties
     * requestData to request, so the caller passes the RequestData that belongs to that request.
     */
    @JvmStatic fun send(requestData: RequestData, url: String, key: String, value: Any?, request: JsonEventRequest<*>) {
        requestData.setRequestUrl(url)
        // For example, key "" with value 5 adds no parameter, while key "id" with a null value
        // still calls addQueryData.
        if (key.isNotEmpty()) {
            requestData.addQueryData(key, value)
        }
        request.enqueue()
    }

    /**
     * This and every sender name down to setupRequest forward their arguments unchanged to send.
     */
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

    /** An analytics event with one string parameter. */
    @JvmStatic fun logEvent(event: String, key: String, value: String?) {
        // The wrapper is created, filled and logged in that order. A null value goes to
        // putStringParam as it is.
        val wrapper = CommonUtils.createBundleWrapper(event)
        CommonUtils.putStringParam(wrapper, key, value)
        CommonUtils.logBundleWrapper(wrapper)
    }

    /**
     * The leading value and name pair is ignored; these names forward to the one-parameter
     * logEvent.
     */
    @JvmStatic fun logEvent(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun logEventFrom(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun logEventOneParam(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun logEventWithParams(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun sendEvent(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun trackEvent(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun trackEvent(event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun trackClick(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun report(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun log(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun eventBus(v1: Any?, n1: String, event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun logRegisterEvent(event: String, key: String, value: String?) = logEvent(event, key, value)
    @JvmStatic fun onEvent(event: String, key: String, value: String?) = logEvent(event, key, value)

    /**
     * The three value and name pairs are ignored. The three key and value pairs are put in the
     * order k1, k2, k3 before the single log call.
     */
    @JvmStatic fun logEventThreeParams(
        v1: Any?, n1: String, v2: Any?, n2: String, v3: Any?, n3: String,
        event: String, k1: String, p1: String?, k2: String, p2: String?, k3: String, p3: String?
    ) {
        val wrapper = CommonUtils.createBundleWrapper(event)
        CommonUtils.putStringParam(wrapper, k1, p1)
        CommonUtils.putStringParam(wrapper, k2, p2)
        CommonUtils.putStringParam(wrapper, k3, p3)
        CommonUtils.logBundleWrapper(wrapper)
    }

    /** Analytics parameters as a Bundle. */
    @JvmStatic fun createBundle(key: String, value: String?) = Bundle().apply { putString(key, value) }
    @JvmStatic fun createParamBundle(key: String, value: String?) = createBundle(key, value)
    /**
     * Builds the first pair and then adds the second. Bundle keys are unique, so when k1 equals
     * k2, p2 replaces p1.
     */
    @JvmStatic fun bundleOf(k1: String, p1: String?, k2: String, p2: String?) = createBundle(k1, p1).apply { putString(k2, p2) }
    /**
     * Its value and name pairs are ignored.
     */
    @JvmStatic fun createBundle(v1: Any?, n1: String, v2: Any?, n2: String, k1: String, p1: String?, k2: String, p2: String?) = bundleOf(k1, p1, k2, p2)

    /** A log record with one field. */
    @JvmStatic fun newEvent(name: String, key: String, value: Any?) = LogEvent(name).put(key, value)
    @JvmStatic fun buildLogEvent(name: String, key: String, value: Any?) = newEvent(name, key, value)

    /** Time left until the server time reaches the given one; the first argument names the clock. */
    @JvmStatic fun getRemainingTime(clock: String, end: Long) = end - ServerTime.getInstance().serverCurrentTime
    /**
     * This and the two below forward to getRemainingTime, which never reads clock. The result
     * turns negative once end has passed; for example, end 10000 at server time 12500 gives -2500.
     */
    @JvmStatic fun timeUntil(clock: String, end: Long) = getRemainingTime(clock, end)
    @JvmStatic fun serverTimeDiff(clock: String, end: Long) = getRemainingTime(clock, end)
    @JvmStatic fun computeRemainingTime(clock: String, end: Long) = getRemainingTime(clock, end)
    /**
     * Multiplies before dividing, so truncation happens once at the end: duration 10, a 3, b 7, c
     * 4 gives 210 / 4 = 52. A c of zero throws ArithmeticException, and a large product can
     * overflow Long before the division.
     */
    @JvmStatic fun computeDelay(duration: Long, a: Long, b: Long, c: Long) = duration * a * b / c

    /** The activity a view is shown in. */
    @JvmStatic fun getActivity(view: View, name: String): FragmentActivity? {
        // Walks down the ContextWrapper chain from the view's context, one baseContext at a time.
        var context: Context? = view.context
        while (context is ContextWrapper) {
            // The first Activity found ends the search. If it is not a FragmentActivity, the
            // result is null and no deeper context is tried.
            if (context is Activity) return context as? FragmentActivity
            context = context.baseContext
        }
        // Reached when the chain ends without an Activity, as for a view inflated with the
        // application context.
        return null
    }
    /**
     * name is ignored; both forward to getActivity.
     */
    @JvmStatic fun findHostActivity(view: View, name: String) = getActivity(view, name)
    @JvmStatic fun getHostActivity(view: View, name: String) = getActivity(view, name)

    /** A bottom sheet as tall as the screen, opened in the given state. */
    @JvmStatic fun configureBehavior(behavior: BottomSheetBehavior<*>, screenHeight: Int, state: Int, skipCollapsed: Boolean) {
        // A peek height equal to the screen height makes the collapsed sheet as tall as the
        // screen. state takes the library's STATE_ constants.
        behavior.peekHeight = screenHeight
        behavior.state = state
        behavior.skipCollapsed = skipCollapsed
    }
    @JvmStatic fun configureBottomSheet(behavior: BottomSheetBehavior<*>, screenHeight: Int, state: Int, skipCollapsed: Boolean) =
        configureBehavior(behavior, screenHeight, state, skipCollapsed)

    /**
     * All four arguments go to the four-argument Html.fromHtml, which needs API 24 or later.
     */
    @JvmStatic fun fromHtml(source: String?, flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned =
        Html.fromHtml(source, flags, imageGetter, tagHandler)
    @JvmStatic fun buildPrefix(prefix: String) = prefix
    /**
     * String templates render null as the text null, so concat("a", null, 1) gives "anull1".
     */
    @JvmStatic fun concat(a: Any?, b: Any?, c: Any?) = "$a$b$c"
    @JvmStatic fun newStringBuilder(start: String) = StringBuilder(start)

    /** Adds the emoji of a code point to the list. */
    @JvmStatic fun addEmoji(codePoint: Int, list: ArrayList<EmojiItem>) {
        // Character.toChars gives one char inside the basic plane and a surrogate pair above it,
        // for example two chars for 0x1F600. An invalid code point throws
        // IllegalArgumentException.
        list.add(EmojiItem.of(String(Character.toChars(codePoint))))
    }

    /** A WeChat sign-in request; the caller sets its state and scope and sends it through the api. */
    @JvmStatic fun newAuthRequest(api: IWXAPI) = SendAuth.Req()
    /**
     * api is not read; each call returns a new empty SendAuth.Req.
     */
    @JvmStatic fun createAuthRequest(api: IWXAPI) = newAuthRequest(api)
    @JvmStatic fun createWechatAuthRequest(api: IWXAPI) = newAuthRequest(api)

    /** A grid of span columns with gaps (in dp) between its cells. */
    @JvmStatic fun setupGrid(span: Int, hDp: Int, vDp: Int, includeEdge: Boolean, recyclerView: RecyclerView) {
        // The layout manager is replaced, but a decoration is added on each call, so a second call
        // on the same RecyclerView stacks a second spacing decoration.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, span)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(span, hDp, vDp, includeEdge))
    }
    /**
     * These four names forward unchanged to setupGrid.
     */
    @JvmStatic fun setupGridSpacing(span: Int, hDp: Int, vDp: Int, includeEdge: Boolean, rv: RecyclerView) = setupGrid(span, hDp, vDp, includeEdge, rv)
    @JvmStatic fun setupRecyclerView(span: Int, hDp: Int, vDp: Int, includeEdge: Boolean, rv: RecyclerView) = setupGrid(span, hDp, vDp, includeEdge, rv)
    @JvmStatic fun applyGridLayout(span: Int, hDp: Int, vDp: Int, includeEdge: Boolean, rv: RecyclerView) = setupGrid(span, hDp, vDp, includeEdge, rv)
    @JvmStatic fun addGridSpacing(span: Int, hDp: Int, vDp: Int, includeEdge: Boolean, rv: RecyclerView) = setupGrid(span, hDp, vDp, includeEdge, rv)

    /** An image of url shown at widthDp x heightDp, from the given builder. */
    @JvmStatic fun createRequest(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    /**
     * This and the other image names forward unchanged to createImageRequest.
     */
    @JvmStatic fun create(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    /**
     * A single chain sets the url, then the width and height in dp, then builds. A null url is
     * passed on as it is.
     */
    @JvmStatic fun createImageRequest(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        builder.setUrl(url).setWidthInDP(widthDp).setHeightInDP(heightDp).build()

    @JvmStatic fun configureImage(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    @JvmStatic fun buildImageRequest(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    @JvmStatic fun createImageConfig(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    @JvmStatic fun createWithSize(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
    @JvmStatic fun setImageParams(builder: ImageRequestConfig.Builder<*>, url: String?, widthDp: Int, heightDp: Int): ImageRequestConfig =
        createImageRequest(builder, url, widthDp, heightDp)
}
