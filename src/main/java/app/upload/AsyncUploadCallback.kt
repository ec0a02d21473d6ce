/*
 * Second step of the asynchronous upload. Once the upload-info request resolves, it puts the local
 * file at the returned bucket and path through asyncPutObject. Progress goes to OssUploader and
 * completion to AsyncOssCallback, while a failed info request goes straight to the listener.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener as RequestCallback

internal class AsyncUploadCallback(
    val uploader: OssUploader,
    val param: UploadParam,
    val callback: UploadListener
) : RequestCallback<OssUploader.AliOssUploadInfo> {
    override fun onRequestFinish(uploadInfo: OssUploader.AliOssUploadInfo) {
        val put = PutObjectRequest(uploadInfo.bucket, uploadInfo.path, param.filePath)
        put.setProgressCallback { request, currentSize, totalSize ->
            OssUploader.reportUploadProgress(
                callback,
                request,
                currentSize,
                totalSize
            )
        }
        // Taken just before the put, so the logged duration leaves out the info request.
        val start = SystemClock.elapsedRealtime()
        uploader.ossClient?.asyncPutObject(
            put,
            AsyncOssCallback(
                start,
                uploadInfo,
                param,
                callback
            )
        )
    }

    override fun onRequestFail(failData: FailData) {
        // Falls back to a plain Exception, so onFailure always receives a non-null value.
        val exception = if (failData.exception == null) java.lang.Exception() else failData.exception
        callback.onFailure(exception)
    }
}
