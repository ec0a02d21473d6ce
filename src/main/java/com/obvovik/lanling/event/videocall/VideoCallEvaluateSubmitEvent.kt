/*
 * Marks a submitted call evaluation and adds no fields of its own to BaseJsonEvent.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallEvaluateSubmitEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
}
