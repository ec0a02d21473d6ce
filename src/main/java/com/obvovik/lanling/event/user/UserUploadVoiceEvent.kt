/*
 * Upload response event whose JSON payload is parsed into a VoiceInfo at construction.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import profile.info.VoiceInfo
import `in`.srain.cube.request.JsonData

class UserUploadVoiceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val voiceModel = VoiceInfo(jsonData)
}
