/*
 * Parses invitation share info, keeping only its content string.
 */
package com.obvovik.lanling.event.taldalia

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteShareInfoEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val content: String = jsonData.optString("content")
}
