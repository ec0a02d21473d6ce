package display

import android.content.Context
import android.os.Bundle
import app.core.analytics.AnalyticsTracker
import com.bytedance.applog.AppLog
import device.identifier.OaidCallback
import e.i0.app.init.ActivityHolder
import org.json.JSONObject

/**
 * Holds the app's analytics tracker and keeps every event the tracker takes, in order, in [events]
 * (the analytics SDK is a local stand-in, so nothing is uploaded and flushing has nothing to do).
 */
class AnalyticsManager private constructor() {

    /** An event as tracked: its name and a copy of its values. */
    class Event(val name: String, val params: Bundle)

    val events: MutableList<Event> = ArrayList()

    /** Profile values of the logged-in user (sex, …). */
    val userProperties = HashMap<String, Any?>()

    private var currentTracker: AnalyticsTracker? = null

    private var currentChannel = "default"

    var tracker: AnalyticsTracker?
        @JvmName("trackerValue") get() = currentTracker
        @JvmName("trackerValue") set(value) {
            currentTracker = value
        }

    fun getTracker(): AnalyticsTracker? = currentTracker

    fun setTracker(tracker: AnalyticsTracker?) {
        currentTracker = tracker
    }

    val analyticsTracker: AnalyticsTracker? get() = currentTracker
    val reporter: AnalyticsTracker? get() = currentTracker
    val logger: AnalyticsTracker? get() = currentTracker
    val eventLogger: AnalyticsTracker? get() = currentTracker
    val handler: AnalyticsTracker? get() = currentTracker

    var channel: String
        @JvmName("channelValue") get() = currentChannel
        @JvmName("channelValue") set(value) {
            currentChannel = value
        }

    fun getChannel(): String = currentChannel

    fun setChannel(channel: String) {
        currentChannel = channel
    }

    val channelId: String
        @JvmName("channelIdValue") get() = currentChannel

    fun getChannelName(): String = currentChannel

    fun getChannelId(): String = currentChannel

    fun getDownloadSource(): String = currentChannel

    /** The analytics SDK's device id; the stand-in has none. */
    val deviceId: String
        @JvmName("deviceIdValue") get() = ""

    fun getDeviceId(): String = deviceId

    val defaultDeviceId: String get() = deviceId

    val isEnabled: Boolean get() = currentTracker?.isEnabled() == true

    val isTrackingEnabled: Boolean get() = isEnabled

    fun getAppContext(): Context = ActivityHolder.getInstance().application

    /** Called by the tracker for each event it takes. */
    @Synchronized
    fun record(name: String, params: Bundle?) {
        events.add(Event(name, if (params == null) Bundle() else Bundle(params)))
    }

    fun trackEvent(name: String, params: Bundle?) {
        currentTracker?.track(name, params)
    }

    /** Keys and values in turn become the event's parameters. */
    fun trackEvent(name: String, vararg keyValues: String) {
        val params = Bundle()
        for (i in 0 until keyValues.size - 1 step 2) params.putString(keyValues[i], keyValues[i + 1])
        trackEvent(name, params)
    }

    fun logEvent(name: String, params: Bundle?) = trackEvent(name, params)

    fun logEvent(name: String) = trackEvent(name, null)

    fun track(name: String) = trackEvent(name, null)

    fun recordEvent(name: String) = trackEvent(name, null)

    fun trackPage(name: String) = trackEvent(name, null)

    fun postLaunchEvent() = trackEvent("launch", null)

    /** Also set on the user's analytics profile. */
    fun setUserProperty(key: String, value: Any?) {
        userProperties[key] = value
        AppLog.profileSet(JSONObject().put(key, value))
    }

    fun clearUser() {
        userProperties.clear()
    }

    /** Events are kept as they are tracked; sending them is the analytics SDK's work. */
    fun flush() {
    }

    fun flushEvents() = flush()

    fun clear() = flush()

    fun commit() = flush()

    fun destroy() = flush()

    /** Baidu conversion upload: not done here (nothing leaves the device). */
    fun reportBaiduEvent() {
    }

    /** A conversion report needs the device's OAID, which no SDK supplies here. */
    fun report(callback: OaidCallback) {
        callback.onError(IllegalStateException("OAID unavailable"))
    }

    fun reportConversion(callback: OaidCallback) = report(callback)

    companion object {
        private val INSTANCE = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = INSTANCE

        @JvmStatic
        fun instance(): AnalyticsManager = INSTANCE

        @JvmStatic
        fun get(): AnalyticsManager = INSTANCE

        /** The logged-in user that the events belong to. */
        fun setUserId(uid: String?) {
            INSTANCE.setUserProperty("user_id", uid)
        }
    }
}
