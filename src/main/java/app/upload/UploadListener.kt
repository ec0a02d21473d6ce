/*
 * Receives one upload's outcome; progress and failure default to no-ops, and only onSuccess must
 * be implemented.
 */
package app.upload

abstract class UploadListener {
    /**
     * 进度回调
     *
     * @param percent 当前上传文件的百分比 （0-1）
     */
    open fun onProgress(percent: Double) {}

    open fun onFailure(exception: Exception) {}

    abstract fun onSuccess(url: String)
}
