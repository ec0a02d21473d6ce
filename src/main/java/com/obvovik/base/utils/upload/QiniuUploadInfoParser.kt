/*
 * Turns an upload-info response into a QiniuUploadInfo by reading path, urlPre and token from its
 * data object, and throws if any of the three is empty.
 */
package com.obvovik.base.utils.upload

import app.upload.QiniuUploadInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import display.ArrayUtils

internal class QiniuUploadInfoParser : RequestDefaultHandler<QiniuUploadInfo, JsonData>() {

    @Throws(Exception::class)
    override fun processOriginData(originData: JsonData): QiniuUploadInfo {
        val body: JsonData = originData.optJson("data")
        val path = body.optString("path")
        val urlPrefix = body.optString("urlPre")
        val token = body.optString("token")
        // The check runs before construction, so no QiniuUploadInfo with an empty token is
        // created.
        if (ArrayUtils.isAnyEmpty(path, urlPrefix, token)) {
            throw IllegalStateException("create QiniuUploadInfo failed")
        } else {
            return QiniuUploadInfo(path, urlPrefix, token)
        }
    }
}
