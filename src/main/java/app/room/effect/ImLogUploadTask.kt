/*
 * Uploads the nim_sdk.log file from the IM folder under the app's resource directory, if that file
 * exists. The upload runs synchronously on whatever thread calls run, and the result is logged.
 * Any Exception is caught and logged, so a failed upload does not escape run.
 */
package app.room.effect

import android.util.Log
import app.moment.photo.CollectionUtils
import app.upload.UploadCategoryKey
import app.upload.UploadParam
import app.util.CommonUtils
import java.io.File

class ImLogUploadTask : Runnable {
    override fun run() {
        val nimPath =
            CollectionUtils.getResourceDir(CommonUtils.getAppContext(),true) + File.separator + "IM" + File.separator + "nim" + File.separator + "log" + File.separator + "nim_sdk.log";
        Log.d("UploadImLogTask", "nimPath:$nimPath")
        if (!CommonUtils.isFile2(nimPath)) {
            return
        }
        try {
            val uploadResult = UploadParam(
                nimPath, ImLogTag(),
                "MIX", "", 1, "log"
            ).uploadSync()
            Log.d("UploadImLogTask", "上传结果:$uploadResult");
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("UploadImLogTask", "上传失败:${e.message}")
        }
    }

    /**
     * Supplies the upload category key as the string its toString returns.
     */
    class ImLogTag : UploadCategoryKey {
        override fun toString(): String {
            return "im_log"
        }

    }
}
