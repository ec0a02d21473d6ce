package app.media.capture.camera

import android.hardware.Camera

object CameraUtil {
    /** The orientation of the first camera facing [facing], 0 if there is none. */
    @JvmStatic
    fun getCameraOrientation(facing: Int): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) return info.orientation
        }
        return 0
    }
}
