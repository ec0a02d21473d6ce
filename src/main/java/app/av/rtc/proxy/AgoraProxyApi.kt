/*
 * Common contract for every Agora proxy, covering lifecycle, audio, video, camera, beauty, logs
 * and the recording path.
 */
package app.av.rtc.proxy

import java.io.File

/**
 * Agora通信代理，统一管理Agora的IO行为
 */
interface AgoraProxyApi {

    fun onStart()

    fun onStop()

    fun setLocalVideoEnabled(enabled: Boolean)

    fun setSpeakerphoneEnabled(enabled: Boolean)

    fun isSpeakerphoneEnabled(): Boolean

    fun getLogCacheDir():File?

    fun setBeautyEffect(enable: Boolean)

    /**
     * @return 上次通话录音文件的路径
     */
    fun getLastCallRecordPath():String?
    fun muteLocalAudio(mute: Boolean):Boolean
    fun adjustPlaybackVolume(volume: Int):Boolean
    fun reset()


    fun stopAudioRecording()
    fun switchCamera()
    /**
     * AgoraAbstractProxy calls this only after the engine accepts a mute change.
     */
    fun onMuteChanged(mute: Boolean)
    fun playAudioEffect(soundId: Int, filepath: String, volume: Double)
}
