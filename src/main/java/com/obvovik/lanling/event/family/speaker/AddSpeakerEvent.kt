package com.obvovik.lanling.event.family.speaker

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to adding a speaker. */
class AddSpeakerEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val success: Boolean = jsonData.optBoolean("success")
}
