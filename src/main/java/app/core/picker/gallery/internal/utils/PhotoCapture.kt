/*
 * Launches the device's camera app to save a photo into a new JPEG file. dispatchCaptureIntent
 * needs captureStrategy to be set. It picks the public or the app's own pictures folder and
 * creates a timestamped file there, then exposes the file through the strategy's FileProvider
 * authority. It records the file's path and uri before starting the camera. The result handler
 * reads currentPhotoPath and currentPhotoUri afterwards, and each successful call replaces them.
 */
package app.core.picker.gallery.internal.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.core.picker.gallery.internal.entity.CaptureStrategy
import java.io.File

/**
 * Takes a photo with the camera app into a new JPEG file; its uri and path are kept for the result.
 */
class PhotoCapture(private val activity: Activity) {

    var captureStrategy: CaptureStrategy? = null
    var currentPhotoUri: Uri? = null
        private set
    var currentPhotoPath: String? = null
        private set

    fun dispatchCaptureIntent(context: Activity, requestCode: Int) {
        // The method returns without launching and leaves the path and uri unchanged when no
        // strategy is set, when no app handles the capture intent, or when the folder is
        // unavailable.
        val strategy = captureStrategy ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(context.packageManager) == null) return
        val dir = if (strategy.isPublic) {
            @Suppress("DEPRECATION")
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        } ?: return
        dir.mkdirs()
        // The millisecond timestamp keeps the file names of separate captures apart.
        val file = File(dir, "JPEG_${System.currentTimeMillis()}.jpg")
        currentPhotoPath = file.absolutePath
        currentPhotoUri = FileProvider.getUriForFile(activity, strategy.authority, file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)
        // Lets the camera app write to the FileProvider uri passed as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        context.startActivityForResult(intent, requestCode)
    }
}
