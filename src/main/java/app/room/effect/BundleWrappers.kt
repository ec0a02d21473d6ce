/*
 * Builds a named analytics event whose parameters go into the wrapper's extras Bundle, then hands
 * the name and extras to AnalyticsManager. The many builder, put and send functions are
 * same-shaped aliases over BundleWrapper(name), the extras put calls and logBundleWrapper, so
 * callers using any of these names reach one path. Nothing is held back: each send tracks the
 * event and then flushes.
 */
@file:JvmName("BundleWrappers")

package app.room.effect

import android.view.View
import app.track.ClickTracker
import display.AnalyticsManager

// Analytics events built as a BundleWrapper (name + extras) and sent to the app's tracker.

fun createBundleWrapper(name: String): BundleWrapper = BundleWrapper(name)

/** An event with one string parameter. */
fun createBundleWrapper(name: String, key: String, value: String?): BundleWrapper = BundleWrapper(name).apply { putStringParam(key, value) }

/**
 * JvmName keeps this receiver form from clashing, for Java callers, with the one-argument
 * createBundleWrapper(name), which has the same JVM signature.
 */
@JvmName("createBundleWrapperOf")
fun String.createBundleWrapper(): BundleWrapper = BundleWrapper(this)

fun newLogEvent(name: String): BundleWrapper = BundleWrapper(name)

fun createEvent(name: String): BundleWrapper = BundleWrapper(name)

fun buildEvent(name: String): BundleWrapper = BundleWrapper(name)

fun createLogEvent(name: String): BundleWrapper = BundleWrapper(name)

fun buildTrackEvent(name: String): BundleWrapper = BundleWrapper(name)

fun buildStatEvent(name: String): BundleWrapper = BundleWrapper(name)

fun eventBundle(name: String): BundleWrapper = BundleWrapper(name)

fun createBiLog(name: String): BundleWrapper = BundleWrapper(name)

fun BundleWrapper.putStringParam(key: String, value: String?) = extras.putString(key, value)

fun BundleWrapper.putString(key: String, value: String?) = extras.putString(key, value)

fun BundleWrapper.addParam(key: String, value: String?) = extras.putString(key, value)

fun BundleWrapper.putBooleanParam(key: String, value: Boolean) = extras.putBoolean(key, value)

fun BundleWrapper.putIntParam(key: String, value: Int) = extras.putInt(key, value)

fun BundleWrapper.putLongParam(key: String, value: Long) = extras.putLong(key, value)

fun BundleWrapper.putLong(key: String, value: Long) = extras.putLong(key, value)

/**
 * Renamed for the JVM because this top-level form and the extension putStringParam compile to the
 * same static signature.
 */
@JvmName("putStringParamTo")
fun putStringParam(wrapper: BundleWrapper, key: String, value: String?) = wrapper.putStringParam(key, value)

@JvmName("putBooleanParamTo")
fun putBooleanParam(wrapper: BundleWrapper, key: String, value: Boolean) = wrapper.putBooleanParam(key, value)

/** Sends the event to the tracker. */
fun logBundleWrapper(wrapper: BundleWrapper) {
    AnalyticsManager.getInstance().trackEvent(wrapper.name, wrapper.extras)
    // A flush follows every event, so a run of sends means one flush each.
    AnalyticsManager.getInstance().flush()
}

/**
 * Renamed for the JVM because this extension and logBundleWrapper(wrapper) share one static
 * signature.
 */
@JvmName("logBundleWrapperOf")
fun BundleWrapper.logBundleWrapper() = logBundleWrapper(this)

fun BundleWrapper.send() = logBundleWrapper(this)

fun BundleWrapper.log() = logBundleWrapper(this)

fun BundleWrapper.logBundle() = logBundleWrapper(this)

fun sendEvent(wrapper: BundleWrapper) = logBundleWrapper(wrapper)

fun reportStatEvent(wrapper: BundleWrapper) = logBundleWrapper(wrapper)

fun trackEvent(wrapper: BundleWrapper) = logBundleWrapper(wrapper)

fun logEvent(wrapper: BundleWrapper) = logBundleWrapper(wrapper)

/** An event with key/value pairs given in turn: logEvent(name, k1, v1, k2, v2, …). */
fun logEvent(name: String, vararg keysAndValues: String?) {
    val wrapper = BundleWrapper(name)
    // Walks pairs up to size - 1, so an odd trailing key is dropped: (k1, v1, k2) sends only
    // k1=v1. A null key skips its pair, while a null value is stored as null.
    for (i in 0 until keysAndValues.size - 1 step 2) {
        keysAndValues[i]?.let { wrapper.putStringParam(it, keysAndValues[i + 1]) }
    }
    logBundleWrapper(wrapper)
}

/** "name".logEvent("key" to "value", …) */
fun String.logEvent(vararg params: Pair<String, String?>) {
    val wrapper = BundleWrapper(this)
    params.forEach { wrapper.putStringParam(it.first, it.second) }
    logBundleWrapper(wrapper)
}

/** value.trackEvent(label, name, key, value): the receiver and label only name the value. */
fun String.trackEvent(label: String, name: String, key: String, value: String?) = logEvent(name, key, value)

/** The auto-track click hook of a view. */
fun View.track() = ClickTracker.track(this)
