package base.download

import app.update.DownLoadListener

/**
 * Told how a download goes, under the upgrader's names: idle when it was cancelled, the state
 * change when it ended (completed is true when cancelled; error 1 is success), and the progress.
 */
interface DownloadListener : DownLoadListener {
    fun onDownloadIdle()

    fun onDownloadStateChanged(completed: Boolean, error: Int)

    fun onDownloadProgress(ratio: Double, downloadSize: Int, totalSize: Int)

    override fun onCancel() = onDownloadIdle()

    override fun onDone(canceled: Boolean, result: Int) = onDownloadStateChanged(canceled, result)

    override fun onProgress(percent: Double, current: Int, total: Int) = onDownloadProgress(percent, current, total)
}
