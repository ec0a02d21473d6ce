/*
 * Reads the verify outcome string and a needUploadAvatar flag. The flag is a var, so callers may
 * change it after parsing.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VerifyResultEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val result: String = jsonData.optString("result")
    var needUploadAvatar = jsonData.optBoolean("needUploadAvatar")
}
