/*
 * Blocking counterpart of AsyncUploadCallback. When the upload target arrives, it calls putObject
 * directly, so onRequestFinish holds its thread until OSS answers. It then logs the result and
 * reports the URL. uploadSync pairs it with BlockingUploadCallback to turn the outcome into a
 * return value.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import `in`.srain.cube.request.FailData
import `in`.srain.cube.util.internal.CodeException
import request.listener.RequestFinishListener as RequestCallback

internal class SyncUploadCallback(
    val uploader: OssUploader,
    val param: UploadParam,
    val callback: UploadListener
) : RequestCallback<OssUploader.AliOssUploadInfo> {
    override fun onRequestFail(failData: FailData) {
        // Falls back to a plain Exception, so the listener never receives null.
        val exception = if (failData.exception == null) {
            Exception()
        } else {
            failData.exception
        }

        callback.onFailure(exception)
    }
    override fun onRequestFinish(uploadInfo: OssUploader.AliOssUploadInfo) {
        val put = PutObjectRequest(uploadInfo.bucket, uploadInfo.path, param.filePath)
        put.setProgressCallback { request, currentSize, totalSize ->
            OssUploader.reportUploadProgressAgain(
                callback,
                request,
                currentSize,
                totalSize
            )
        }
        try {
            // The timing covers only putObject, not the upload-info request before it.
            val start = SystemClock.elapsedRealtime()
            val result = uploader.ossClient?.putObject(put)
            val duration = SystemClock.elapsedRealtime() - start
            val success = uploadInfo.urlPrefix + "/" + uploadInfo.path
            OssUploader.OssUploads.reportUploadResult(param, success, result, duration)
            callback.onSuccess(success)
        } catch (cex: ClientException) {
            // Client-side errors and OSS service error responses are both wrapped in CodeException
            // before reaching the listener.
            cex.printStackTrace()
            callback.onFailure(CodeException(cex))
        } catch (sex: ServiceException) {
            sex.printStackTrace()
            callback.onFailure(CodeException(sex))
        }

    }
}
