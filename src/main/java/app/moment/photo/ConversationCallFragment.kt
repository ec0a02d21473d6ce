/*
 * Downloads the image at a URL on a new background thread into the public Pictures directory,
 * registers the file with the media scanner and reports the outcome with a toast. The two other
 * functions only show fixed toasts for a refused storage permission.
 */
package app.moment.photo

import android.app.Activity
import android.media.MediaScannerConnection
import android.os.Environment
import e.i0.app.init.ToastHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Saves a viewed picture to the public Pictures folder once storage may be written. */
object ConversationCallFragment {

    /**
     * Returns at once. All the work, including both toasts, runs on the new plain thread.
     */
    fun saveImage(url: String, activity: Activity) {
        Thread {
            try {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                // The name comes from the current millisecond time; for example, 123 gives
                // image_123.jpg.
                val file = File(dir, "image_" + System.currentTimeMillis() + ".jpg")
                // A new OkHttpClient is built for each call instead of using HttpClientProvider's
                // clients. use closes the response even when a throw leaves the block.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body ?: throw IOException("empty response for $url")
                    // A body can be present on an error reply, so a non-2xx status still ends in
                    // the failure toast before anything is written.
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + url)
                    file.outputStream().use { body.byteStream().copyTo(it) }
                }
                // Reached only after the copy finished without an exception. The scan lets gallery
                // apps list the new file.
                MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(file.path), null, null)
                ToastHelper.getInstance().showToast("图片已保存到相册", true)
            } catch (e: Exception) {
                ToastHelper.getInstance().showToast("图片保存失败", true)
            }
        }.start()
    }

    fun onPermissionDenied() {
        ToastHelper.getInstance().showToast("存储权限未打开，无法保存图片", true)
    }

    /**
     * permission is not read, so every permission gets the same toast.
     */
    fun onDoNotAskAgain(permission: String) {
        ToastHelper.getInstance().showToast("请在系统设置中开启存储权限", true)
    }
}
