/*
 * Carries the toast text returned by a beauty-appraise request made during a video call.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallBeautyAppraiseEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val toast = jsonData.optString("toast")
}
