/*
 * Response event that reads the text field from its JSON payload at construction.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserVoiceTemplateTextEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val text = jsonData.optString("text")
}
