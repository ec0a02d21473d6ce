package start

import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSurfaceView
import java.io.DataOutputStream
import java.io.File

/**
 * The phone's back camera, which the host plays (Robolectric's has no lens, and its display makes no surfaces):
 * [install] gives the device a back camera that records MPEG-4 at 320x240; [SurfaceDisplay] gives a SurfaceView its
 * surface once the view is on the screen, so a preview can start; [recorded] is what a recording through the camera
 * leaves: a small MP4 file (its file type and its movie header with the length) and, for the phone's video decoder
 * (Robolectric's MediaMetadataRetriever), its length, size and frames of plain generated pixels.
 */
object CameraDevice {

    private const val WIDTH = 320
    private const val HEIGHT = 240

    fun install() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(0,
            CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1_000_000, 30,
            WIDTH, HEIGHT, MediaRecorder.AudioEncoder.AAC, 64_000, 44_100, 1))
    }

    /** A recording of [millis] ms written to [path]: the file, and what a decoder reads from it. */
    fun recorded(path: String, millis: Long) {
        DataOutputStream(File(path).outputStream().buffered()).use { out ->
            out.writeInt(24); out.writeBytes("ftypisom"); out.writeInt(0x200); out.writeBytes("isommp41")
            out.writeInt(116); out.writeBytes("moov")
            out.writeInt(108); out.writeBytes("mvhd"); out.writeInt(0) // version 0, no flags
            out.writeInt(0); out.writeInt(0); out.writeInt(1000); out.writeInt(millis.toInt()) // times; time scale: ms; length
            out.writeInt(0x10000); out.writeShort(0x100); out.write(ByteArray(10)) // rate 1.0, volume 1.0, reserved
            for (m in intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)) out.writeInt(m) // identity matrix
            out.write(ByteArray(24)); out.writeInt(1) // pre-defined; next track id
        }
        for ((key, value) in listOf(MediaMetadataRetriever.METADATA_KEY_DURATION to millis, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to HEIGHT)) ShadowMediaMetadataRetriever.addMetadata(path, key, value.toString())
        val frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        // the times Robolectric's retriever is asked for: its first frame, and the middle (µs) that a thumbnail takes
        for (time in listOf(1L, millis * 1000 / 2)) ShadowMediaMetadataRetriever.addFrame(path, time, frame)
    }
}

/** The display (a shadow named in robolectric.properties): a SurfaceView on the screen gets its surface, and its holder's callbacks hear so. */
@Implements(SurfaceView::class)
class SurfaceDisplay : ShadowSurfaceView() {
    @Implementation
    override fun onAttachedToWindow() {
        for (callback in fakeSurfaceHolder.callbacks.toList()) callback.surfaceCreated(fakeSurfaceHolder)
    }
}
