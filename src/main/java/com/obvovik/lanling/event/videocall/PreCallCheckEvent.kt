/*
 * Parses a pre-call check response into two CallBubbleInfo objects. One comes from the "videoCall"
 * object and the other from "voiceCall".
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import app.videocall.model.bubble.CallBubbleInfo
import `in`.srain.cube.request.JsonData

class PreCallCheckEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val videoCall = CallBubbleInfo.fromJson(jsonData.optJson("videoCall"))
    val voiceCall = CallBubbleInfo.fromJson(jsonData.optJson("voiceCall"))
}
