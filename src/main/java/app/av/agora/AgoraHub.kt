/*
 * Holds the shared Agora state for the app as one instance: the RTC engine, the camera video
 * manager, the registered call proxy, a set of channel names and two forwarders that relay SDK
 * callbacks. The forwarders are given this hub and read its proxy at each callback, so registering
 * a proxy later redirects events without rebuilding them. The companion returns
 * SingletonHolder.INSTANCE under several names and builds the log file paths once.
 */
package app.av.agora

import app.av.call.preprocess.CallPreprocessor
import app.av.rtc.proxy.AgoraAbstractProxy
import app.beauty.render.AppCallListener
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmClient
import java.io.File

class AgoraHub {

    var rtcEngine: RtcEngine? = null
    var cameraVideoManager: CameraVideoManager? = null

    // preprocessor
    val preprocessorCallback:AppCallListener?
        get() {
            // Null when there is no camera manager or its preprocessor is not a CallPreprocessor.
            return (cameraVideoManager?.preprocessor as? CallPreprocessor)?.appCallListener
        }

    var proxy: AgoraAbstractProxy? = null

    /** The call proxy now registered; the same slot as [proxy]. */
    var currentCallApi: AgoraAbstractProxy?
        get() = proxy
        set(value) {
            proxy = value
        }

    /**
     * This and getRenderer both return the same preprocessorCallback value.
     */
    fun getAppCallListener(): AppCallListener? = preprocessorCallback

    fun getRenderer(): AppCallListener? = preprocessorCallback
    var pendingAction: Runnable?=null

    // datas
    val rtmClient: RtmClient by lazy { app.av.AgoraRtmClient(this) }
    /**
     * A set, so adding a name twice keeps one entry; callingIds returns this same object, so
     * changes through either name show in both.
     */
    val channelNames = mutableSetOf<String>()

    /** The ids now in a call: the same set as [channelNames]. */
    val callingIds: MutableSet<String> get() = channelNames


    // listener
    val rtmListener = RtmEventForwarder(this)
    val rtcListener = RtcEventForwarder(this)

    companion object{
        // The JvmName renames this getter so that it does not clash on the JVM with getInstance()
        // below.
        val instance: AgoraHub @JvmName("instanceValue") get() = SingletonHolder.INSTANCE
        val rtmManager: AgoraHub get() = SingletonHolder.INSTANCE
        val callManager: AgoraHub get() = SingletonHolder.INSTANCE

        fun getInstance(): AgoraHub = SingletonHolder.INSTANCE

        // Evaluated once, on first use of the companion; the two paths below append a file name to
        // its cacheFile, e.g. cacheFile + separator + "agora-sdk-rtm.log".
        val logCache = CollectionUtils.getDiskCacheDir(CommonUtils.getAppContext(), "agora_log", 1024)
        val rtmLogPath = logCache.cacheFile.toString() + File.separator + "agora-sdk-rtm.log"
        val rtcLogPath = logCache.cacheFile.toString() + File.separator + "agora-sdk-rtc.log"

        // Runs the action at once on the caller's thread.
        fun runTask(action: Runnable) {
            action.run()
        }
    }

}
