/*
 * Exposes the boolean "result" of an invited-call response, read from the JSON at construction.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallInvitedResultEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
