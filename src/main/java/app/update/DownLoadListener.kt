package app.update

/**
 * Told how a [DownloadTask] goes.
 */
interface DownLoadListener {

    /** result is [DownloadTask.RESULT_OK] when the file was saved. */
    fun onDone(canceled: Boolean, result: Int)

    fun onCancel()

    fun onProgress(percent: Double, current: Int, total: Int)
}
