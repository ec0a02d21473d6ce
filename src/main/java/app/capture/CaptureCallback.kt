package app.capture

import android.graphics.Bitmap

/** What the camera view hands a finished capture to: a photo, or a recorded video with its first frame. */
interface CaptureCallback {
    fun saveBitmapToFile(image: Bitmap?)

    fun onVideoCaptured(videoOutputFilePath: String, image: Bitmap)
}
