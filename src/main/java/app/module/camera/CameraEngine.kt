package app.module.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.view.SurfaceHolder

/** The camera device behind the capture screen: previews the back camera on a surface, takes pictures, records videos. */
@Suppress("DEPRECATION")
class CameraEngine private constructor() {
    private var camera: Camera? = null
    private var recorder: MediaRecorder? = null
    private var recordingPath: String? = null

    /** The engine's preview state; startPreview (re)opens the camera onto the given surface. */
    val state = PreviewState()

    inner class PreviewState {
        fun startPreview(holder: SurfaceHolder, screenRatio: Float) {
            val cam = camera ?: Camera.open().also { camera = it }
            cam.setDisplayOrientation(90)
            cam.setPreviewDisplay(holder)
            cam.startPreview()
        }
    }

    /** Takes a picture and hands it over decoded; null when no camera is open. */
    fun takePicture(onTaken: (Bitmap?) -> Unit) {
        val cam = camera ?: return onTaken(null)
        cam.takePicture(null, null) { data, _ -> onTaken(BitmapFactory.decodeByteArray(data, 0, data.size)) }
    }

    fun startRecording(outputPath: String, holder: SurfaceHolder) {
        val cam = camera ?: return
        cam.unlock()
        val mr = MediaRecorder()
        try {
            mr.apply {
                setCamera(cam)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH))
                setOrientationHint(90)
                setOutputFile(outputPath)
                setPreviewDisplay(holder.surface)
                prepare()
                start()
            }
        } catch (e: Exception) {
            mr.release()
            cam.lock()
            throw e
        }
        recorder = mr
        recordingPath = outputPath
    }

    /** Stops the recording and returns its file, or null when none was running. */
    fun stopRecording(): String? {
        val current = recorder ?: return null
        current.stop()
        current.release()
        recorder = null
        camera?.lock()
        return recordingPath.also { recordingPath = null }
    }

    fun isRecording() = recorder != null

    fun release() {
        recorder?.release()
        recorder = null
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    companion object {
        private val instance = CameraEngine()

        @JvmStatic
        fun getInstance() = instance
    }
}
