/*
 * Downloads a URL to savePath on whatever thread runs it, writing to savePath.tmp first and moving
 * that into place only after the whole body is read. cancel() may come from another thread; the
 * loop checks the volatile flag before each read, and a canceled run deletes the temp file and
 * calls onCancel instead of onDone.
 */
package app.update

import java.io.File
import java.net.URL

/**
 * Saves the file at url to savePath when run; a file already there is kept unless overwrite is set.
 */
class DownloadTask(
    private val listener: DownLoadListener,
    private val url: String,
    private val savePath: String,
    private val overwrite: Boolean
) : Runnable {

    @Volatile
    private var canceled = false

    fun cancel() {
        canceled = true
    }

    override fun run() {
        val target = File(savePath)
        // An existing file with overwrite off counts as success, without any network request.
        if (target.exists() && !overwrite) {
            listener.onDone(false, RESULT_OK)
            return
        }
        val result = try {
            val connection = URL(url).openConnection()
            val total = connection.contentLength
            val temp = File("$savePath.tmp")
            target.parentFile?.mkdirs()
            connection.getInputStream().use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var current = 0
                    while (true) {
                        if (canceled) break
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        current += read
                        // Example: total 2000 with 500 bytes read gives 25.0; when the server
                        // sends no length (-1), the percent stays 0.0.
                        listener.onProgress(if (total > 0) current * 100.0 / total else 0.0, current, total)
                    }
                }
            }
            if (canceled) {
                temp.delete()
                listener.onCancel()
                return
            }
            // The old file is removed before the rename; if the rename fails the result is
            // RESULT_FAIL.
            target.delete()
            if (temp.renameTo(target)) RESULT_OK else RESULT_FAIL
        } catch (e: Exception) {
            // Any exception, such as a bad URL or an I/O error, gives RESULT_FAIL; onDone always
            // receives canceled as false.
            RESULT_FAIL
        }
        listener.onDone(false, result)
    }

    companion object {
        const val RESULT_OK = 1
        const val RESULT_FAIL = 2
    }
}
