/*
 * Response event that parses its JSON payload into a VoiceInfo once, when created.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import profile.info.VoiceInfo
import `in`.srain.cube.request.JsonData

class UserVoiceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val voiceModel = VoiceInfo(jsonData)
}
