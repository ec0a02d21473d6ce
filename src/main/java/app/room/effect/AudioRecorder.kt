/*
 * Sets up a MediaRecorder and starts it, then leaves a worker thread polling the volatile
 * recording flag every 50 ms. Once another thread clears the flag, the worker stops and releases
 * the recorder.
 */
package app.room.effect

import android.media.MediaRecorder
import java.io.File
import java.io.IOException

/**
 * Records the microphone into file, as AAC, from start() until recording is set back to false. A
 * failure while stopping is reported to listener.
 */
class AudioRecorder(private val file: File) {

    interface Listener {
        fun onError()
    }

    @JvmField
    var listener: Listener? = null

    @JvmField
    @Volatile
    var recording = false

    @Throws(IOException::class)
    fun start() {
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // Releases the native recorder before rethrowing, so a failed setup leaves recording
            // false and starts no thread.
            mediaRecorder.release()
            throw e
        }
        recording = true
        Thread {
            while (recording) {
                Thread.sleep(50)
            }
            try {
                // stop() throws RuntimeException when nothing valid was recorded, such as a very
                // short take; release runs either way.
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                listener?.onError()
            } finally {
                mediaRecorder.release()
            }
        }.start()
    }
}
