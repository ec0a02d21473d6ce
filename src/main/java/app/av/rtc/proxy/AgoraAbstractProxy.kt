/*
 * Shared base for the Agora call and room proxies: it holds the RTC engine handle, the RTM client
 * listener and the camera facing. createRtcEngine must run first. It creates the engine on
 * AgoraHub and copies it into engine, and the engine calls below use safe calls, so while engine
 * is null they do nothing or report false. Text messages arriving over RTM are parsed into
 * CallMessage, logged and passed to CallManager through AsyncTaskRunner. switchCamera flips the
 * facing and pushes a recomputed rotation into the beauty renderer held by AgoraHub.
 */
package app.av.rtc.proxy

import android.hardware.Camera
import android.util.Log
import e.i0.app.init.ToastHelper
import app.av.agora.AgoraHub
import app.av.agora.SingletonHolder
import app.av.agora.CallManager
import call.signal.CallMessage
import app.beauty.render.FuRenderAction
import app.beauty.render.log.RenderLogger
import app.media.capture.camera.CameraUtil
import app.util.AppContext as ContextProvider
import com.obvovik.base.AppConfig
import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.request.JsonData
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.agora.rtm.RtmStatusCode
import display.DebugFlags
import lib.core.base.runtime.log.LogEvent
import executor.AsyncTaskRunner
import java.io.File

abstract class AgoraAbstractProxy : AgoraProxyApi {
    /**
     * Read from AgoraHub once, when the proxy is constructed, so a client set on the hub later is
     * not seen here.
     */
    val rtmClient: RtmClient? = AgoraHub.instance.rtmClient

    /**
     * Stays null until createRtcEngine runs; the callbacks in this package also reach the engine
     * through this field.
     */
    var engine: RtcEngine? = null

    /**
     * Starts on the front camera; switchCamera toggles it between the Camera.CameraInfo values 1
     * (front) and 0 (back).
     */
    var cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT

    val rtmListener: RtmClientListener = object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // Only the aborted state is acted on; every other state change is ignored and not
            // logged.
            if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED) {
                val event = LogEvent("connectionStateChanged")
                event.put("state", state)
                event.put("reason", reason)
                AVLogClient.instance.log(event)
                // Shown whether or not the debug flag is set, unlike showToast below.
                ToastHelper.getInstance().showToast("多设备登录会造成语音电话相关功能异常，请重新登录", false)
            }
        }

        override fun onMessageReceived(rtmMessage: RtmMessage, peerId: String) {
            // The message text is parsed as JSON; image and file messages go to their own
            // callbacks, which are empty.
            val message = CallMessage(JsonData.create(rtmMessage.text))
            val event = LogEvent("onMessageReceived")
            event.put("message", message)
            AVLogClient.instance.log(event)
            val callManager = CallManager.instance
            // Dispatch is posted through AsyncTaskRunner rather than run inside the RTM callback.
            AsyncTaskRunner.post { callManager.onCallMessage(message) }
        }

        override fun onImageMessageReceivedFromPeer(
            rtmImageMessage: RtmImageMessage,
            peerId: String
        ) {
        }

        override fun onFileMessageReceivedFromPeer(
            rtmFileMessage: RtmFileMessage,
            peerId: String
        ) {
        }

        override fun onMediaUploadingProgress(
            mediaOperationProgress: RtmMediaOperationProgress,
            requestId: Long
        ) {
        }

        override fun onMediaDownloadingProgress(
            mediaOperationProgress: RtmMediaOperationProgress,
            requestId: Long
        ) {
        }

        override fun onTokenExpired() {
            val event = LogEvent("tokenExpired")
            AVLogClient.instance.log(event)
            CallManager.instance.onTokenExpired()
        }

        override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {

        }
    }

    val rtcEventHandler: IRtcEngineEventHandler = DefaultRtcEventHandler()

    val tag = "==>AgoraAbstractProxy"

    /**
     * Each subclass supplies its own RTC event handler; this base class never calls it.
     */
    abstract fun createEventHandler(): IRtcEngineEventHandler?

    fun showToast(toast: CharSequence) {
        // Toasts appear only when DebugFlags.isDebug is set; the callbacks in this package use
        // this to surface RTM failures.
        if (DebugFlags.isDebug) {
            AsyncTaskRunner.post {
                ToastHelper.getInstance().showToast(toast, true)
            }
        }
    }

    /**
     * role is passed to setChannelProfile. Any Throwable from creation or setup is logged with its
     * stack trace and swallowed, so callers learn of a failure only because engine stays null or
     * keeps the hub's earlier engine.
     */
    fun createRtcEngine(role: Int) {
        val agoraHub = AgoraHub.instance
        try {
            val context = ContextProvider.getContext()
            val agoraId = AppConfig.agoraAppId()
            val event = LogEvent("tryCreateRtcEngine")
            event.put("context", context)
            // 只记录是否配置了agoraId，不记录其值
            event.put("agoraId", if (agoraId == null) "" else "agoraId")
            AVLogClient.instance.log(event)
            // The engine is stored on AgoraHub with the hub's listener, then the log filter, log
            // file, face detection and channel profile are set on it, in that order.
            agoraHub.rtcEngine = RtcEngine.create(ContextProvider.getContext(), AppConfig.agoraAppId(), agoraHub.rtcListener)
            agoraHub.rtcEngine?.setLogFilter(15)
            agoraHub.rtcEngine?.setLogFile(AgoraHub.rtcLogPath)
            agoraHub.rtcEngine?.enableFaceDetection(true)
            agoraHub.rtcEngine?.setChannelProfile(role)
        } catch (e: Throwable) {
            try {
                val event = LogEvent("tryCreateRtcEngineFailure")
                event.put("errorMessage", Log.getStackTraceString(e))
                AVLogClient.instance.log(event)
                e.printStackTrace()
            } catch (ignored: Throwable) {
            }
        }
        // Runs after the try, so engine is assigned on success and on failure alike.
        engine = agoraHub.rtcEngine
    }

    override fun getLogCacheDir(): File = AgoraHub.logCache.cacheFile

    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        engine?.setEnableSpeakerphone(enabled)
    }

    override fun isSpeakerphoneEnabled(): Boolean = engine?.isSpeakerphoneEnabled ?: false

    fun getJoinedChannels(): MutableSet<String> = AgoraHub.instance.channelNames

    /**
     * Returns the same set object as getJoinedChannels, so an id added through either one shows up
     * in both.
     */
    fun getCallingIdSet(): MutableSet<String> = getJoinedChannels()

    override fun setBeautyEffect(enable: Boolean) {
        engine?.setBeautyEffectOptions(enable, BeautyOptions())
    }

    /**
     * Fixed file name under the call cache directory, for example
     * <cacheDir>/agora-last-call-record.aac.
     */
    override fun getLastCallRecordPath(): String =
        "${CallManager.callCache.cacheFile}${File.separator}agora-last-call-record.aac"

    override fun stopAudioRecording() {
        engine?.stopAudioRecording()
    }

    override fun playAudioEffect(soundId: Int, filepath: String, volume: Double) {
        // Plays the file once at normal pitch, centred, at the given gain, without publishing it
        // to the channel.
        engine?.audioEffectManager?.playEffect(soundId, filepath, 0, 1.0, 0.0, volume, false)
    }

    override fun adjustPlaybackVolume(volume: Int): Boolean {
        // True only when an engine exists and returns 0; a null engine yields null, which is not
        // equal to 0, so the result is false.
        return engine?.adjustPlaybackSignalVolume(volume) == 0
    }

    override fun muteLocalAudio(mute: Boolean): Boolean {
        // onMuteChanged fires only on success, but the attempt and its outcome are logged either
        // way.
        val result = engine?.muteLocalAudioStream(mute) == 0
        if (result) {
            onMuteChanged(mute)
        }
        val event = LogEvent("mute")
        event.put("mute", mute)
        event.put("success", result)
        AVLogClient.instance.log(event)
        return result
    }

    override fun switchCamera() {
        SingletonHolder.INSTANCE.cameraVideoManager?.switchCamera()

        // 前后摄像头切换
        cameraFacing = 1 - cameraFacing
        val renderer = AgoraHub.instance.preprocessorCallback
        if (renderer != null) {
            val facing = cameraFacing
            // The orientation is looked up for the new facing, after the flip above.
            val cameraOrientation = CameraUtil.getCameraOrientation(facing)
            // Rotation is recomputed only if facing or orientation changed. Each module gets the
            // same rotationMode.
            if (renderer.cameraFacing != facing || renderer.cameraOrientation != cameraOrientation) {
                RenderLogger.debug("FURenderer", "onCameraChanged() cameraFacing: %d, cameraOrientation: %d", facing, cameraOrientation)
                renderer.cameraFacing = facing
                renderer.cameraOrientation = cameraOrientation
                val rotationMode = renderer.calculateRotationMode()
                RenderLogger.debug("FURenderer", "callWhenDeviceChanged() rotationMode: %d", rotationMode)
                renderer.rotationMode = rotationMode
                // All three modules and the rotation handler get the same rotationMode; any that
                // are null are skipped.
                renderer.primaryModule?.let { it.setRotationMode(rotationMode) }
                renderer.rotationHandler?.setRotationMode(rotationMode)
                renderer.faceModule?.let { it.setRotationMode(rotationMode) }
                renderer.secondaryModule?.let { it.setRotationMode(rotationMode) }
                // Queued after the renderer's fields are updated, so the action sees the new
                // facing, orientation and rotation.
                renderer.queueEvent(FuRenderAction(renderer))
            }
        }
    }

    class DefaultRtcEventHandler : IRtcEngineEventHandler()
}
