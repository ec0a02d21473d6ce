/*
 * Finishes one asynchronous OSS put for an UploadParam. On success it measures the time since
 * start, builds the file's URL from urlPrefix and path, logs it through reportUploadResult and
 * passes the URL to the listener. On failure it wraps each exception that is present in
 * CodeException and reports it.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import `in`.srain.cube.util.internal.CodeException

internal class AsyncOssCallback(
    val start: Long,
    val uploadInfo: OssUploader.AliOssUploadInfo,
    val param: UploadParam,
    val callback: UploadListener
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onFailure(request: PutObjectRequest?, cex: ClientException?, sex: ServiceException?) {
        if (cex != null) {
            cex.printStackTrace()
            callback.onFailure(CodeException(cex))
        }
        if (sex != null) {
            sex.printStackTrace()
            callback.onFailure(CodeException(sex))
        }
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        // start is an elapsedRealtime reading, so the duration is not affected by wall-clock
        // changes.
        val duration = SystemClock.elapsedRealtime() - start
        // Example: prefix "cdn" and path "img/1.jpg" give "cdn/img/1.jpg".
        val success = uploadInfo.urlPrefix + "/" + uploadInfo.path
        OssUploader.OssUploads.reportUploadResult(param, success, result, duration)
        callback.onSuccess(success)
    }
}
