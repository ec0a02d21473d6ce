/*
 * Turns an upload-info response into an AliOssUploadInfo by reading path, urlPre and bucket from
 * its data object, and throws if any of the three is empty.
 */
package com.obvovik.base.utils.upload

import app.upload.OssUploader
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import display.ArrayUtils

internal class AliOssUploadInfoParser : RequestDefaultHandler<OssUploader.AliOssUploadInfo, JsonData>() {
    @Throws(Exception::class)
    override fun processOriginData(originData: JsonData): OssUploader.AliOssUploadInfo {
        val body = originData.optJson("data")
        val path = body.optString("path")
        val urlPrefix = body.optString("urlPre")
        val bucket = body.optString("bucket")
        // Any single empty field rejects the whole response, so no info object with partial fields
        // is ever built.
        if (!ArrayUtils.isAnyEmpty(path, urlPrefix, bucket)) {
            return OssUploader.AliOssUploadInfo(path, urlPrefix, bucket)
        } else {
            throw IllegalStateException("create AliOSSUploadInfo failed")
        }
    }
}
