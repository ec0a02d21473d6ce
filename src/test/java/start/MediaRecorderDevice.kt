package start

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The phone's recorder, which the host plays (registered in robolectric.properties): Robolectric's MediaRecorder
 * writes no file; this one, recording to a path in AAC ADTS, writes there what its microphone heard, silence, for as
 * long as it recorded (from start to stop); recording the camera to MPEG-4, it writes the camera's video ([CameraDevice.recorded]).
 * Other formats are left as Robolectric leaves them.
 */
@Implements(MediaRecorder::class)
class MediaRecorderDevice : ShadowMediaRecorder() {

    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = System.nanoTime()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val path = outputPath ?: return
        if (outputFormat == MediaRecorder.OutputFormat.MPEG_4 && videoSource == MediaRecorder.VideoSource.CAMERA)
            return CameraDevice.recorded(path, (System.nanoTime() - startedAt) / 1_000_000)
        if (outputFormat != MediaRecorder.OutputFormat.AAC_ADTS) return
        val frames = (System.nanoTime() - startedAt) / FRAME_NANOS
        File(path).outputStream().buffered().use { out -> repeat(frames.toInt()) { out.write(SILENT_FRAME) } }
    }

    companion object {
        /** An AAC-LC frame holds 1024 samples: at 44.1 kHz, about 23 ms. */
        private const val FRAME_NANOS = 1024L * 1_000_000_000 / 44_100

        /** An ADTS header (AAC-LC, 44.1 kHz, mono, no CRC, 11 bytes long), then a silent channel element and the end. */
        private val SILENT_FRAME = intArrayOf(0xFF, 0xF1, 0x50, 0x40, 0x01, 0x7F, 0xFC, 0x01, 0x40, 0x20, 0x07).map { it.toByte() }.toByteArray()
    }
}
