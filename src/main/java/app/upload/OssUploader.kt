/*
 * Groups the OSS side of uploads: a shared client, progress conversion, the upload-target type,
 * result logging and the request that fetches a target. requestUploadInfo is the entry point. Its
 * callback, AsyncUploadCallback or SyncUploadCallback, receives an AliOssUploadInfo and puts the
 * file through ossClient. On success it calls reportUploadResult before handing the URL to the
 * UploadListener.
 */
package app.upload

import e.i0.app.config.ApiUrls
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.base.utils.upload.AliOssUploadInfoParser as AliOssUploadInfoRequestHandler
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.JsonData
import java.util.Locale
import request.listener.RequestFinishListener as RequestCallback
import app.moment.photo.CollectionUtils
import lib.core.base.runtime.log.LogEvent

internal object OssUploader {
    /**
     * Shared by both upload callbacks, which reach it through the uploader they are given.
     */
    var ossClient: OSS? = null

    /**
     * Same computation as reportUploadProgress; SyncUploadCallback uses this one and
     * AsyncUploadCallback uses the other.
     */
    fun reportUploadProgressAgain(
        listener: UploadListener, request: PutObjectRequest?,
        currentSize: Long, totalSize: Long
    ) {
        // Turns byte counts into a fraction from 0 to 1, so 512 of 2048 gives 0.25. Because this
        // is Double division, a zero totalSize gives NaN or Infinity instead of throwing.
        listener.onProgress(currentSize.toDouble() / totalSize)
    }

    fun reportUploadProgress(
        listener: UploadListener, request: PutObjectRequest?,
        currentSize: Long, totalSize: Long
    ) {
        listener.onProgress(currentSize.toDouble() / totalSize)
    }

    /**
     * Upload target sent by the server. bucket and path address the object in OSS, and urlPrefix
     * plus "/" plus path forms the URL reported on success.
     */
    internal class AliOssUploadInfo internal constructor(
        internal val path: String,
        internal val urlPrefix: String,
        internal val bucket: String
    ) {
        override fun toString(): String {
            return "AliOSSUploadInfo{path='" + path + "" + urlPrefix +
                    "', bucket='" + bucket + ""
        }
    }

    internal object OssUploads {
        /**
         * 上传日志埋点
         *
         * @param param      上传参数
         * @param url        上传成功后的地址
         * @param result     阿里云返回的消息。包括eTag。可能为null
         * @param durationMs 上传耗时
         */
        fun reportUploadResult(
            param: UploadParam,
            url: String,
            result: PutObjectResult?,
            durationMs: Long
        ) {
            // Safe calls put null for eTag, returnBody and statusCode when result is null.
            val event = LogEvent("uploadResult")
            event.put("uploadWay", "")
            event.put("url", url)
            event.put("category", param.category)
            event.put("mediaType", param.mediaType)
            event.put("chatId", param.chatId)
            event.put("eTag", result?.eTag)
            event.put("returnBody", result?.serverCallbackReturnBody)
            event.put("statusCode", result?.statusCode)
            event.put("manualDuration", durationMs)
            AppPerformanceLogClient.instance.log(event)
        }

        /**
         * Asks the server for an upload target. The request is enqueued, so this returns at once,
         * and the callback later receives either the parsed AliOssUploadInfo or a FailData.
         */
        fun requestUploadInfo(
            param: UploadParam,
            callback: RequestCallback<AliOssUploadInfo>
        ) {
            val request = RequestWithJsonDataReturn<AliOssUploadInfo, JsonData>()

            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.aliyunUploadUrl)
            // Example: a category whose toString is "AVATAR" is sent as "avatar".
            requestData.addQueryData("category", param.category.toString().toLowerCase(Locale.getDefault()))
            requestData.addQueryData("mediaType", param.mediaType)
            // An empty fileExtension makes the extension come from filePath.
            requestData.addQueryData(
                "fileExtension",
                if (param.fileExtension == "") CollectionUtils.getExtension(param.filePath) else param.fileExtension
            )
            // For images, videos and audio, this reads the file's metadata on the calling thread
            // before the request is enqueued.
            requestData.addQueryData(param.buildExtraParams())
            request.setRequestHandler(callback, AliOssUploadInfoRequestHandler())
            request.enqueue()
        }
    }
}
