/*
 * Writes a captured bitmap as a timestamped JPEG into the first existing external media directory
 * and, once saved, posts an image-capture event with the file path and closes the camera activity.
 * Captured videos are only passed to the activity's media scan. The save runs inside an RxJava
 * Single whose subscription is kept on the activity.
 */
package app.camera

import android.graphics.Bitmap
import android.util.Log
import app.capture.CaptureCallback
import app.util.CommonUtils
import com.obvovik.lanling.event.camera.ImageCaptureEvent
import com.obvovik.lanling.feature.camera.CameraActivity
import io.reactivex.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraPhotoHandler(private val activity: CameraActivity) : CaptureCallback {
    override fun saveBitmapToFile(image: Bitmap?) {
        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US).format(Date());
        // Kotlin's first throws NoSuchElementException when none of the listed directories exists.
        val mediaDir = activity.externalMediaDirs.first {
            it.exists();
        };
        val outputDirectory = File(mediaDir, "VID_$timeStamp.jpg");
        // Errors are only logged, so on failure the activity stays open and no event is posted.
        activity.subscription = Single.create<File> {
            CommonUtils.saveBitmapJpeg(image, outputDirectory, it)
        }.compose(CommonUtils::applySchedulers)
            .subscribe({ file -> onImageSaved(activity, file); },
                { error -> Log.e("CameraPhotoHandler", "Saving photo failed", error); });
    }

    override fun onVideoCaptured(videoOutputFilePath: String, image: Bitmap) {
        CameraActivity.scanVideoFile(activity, videoOutputFilePath);
    }

    companion object {
        fun onImageSaved(cameraActivity: CameraActivity, file: File) {
            ImageCaptureEvent(file.absolutePath).post();
            cameraActivity.finish();
        }
    }
}
