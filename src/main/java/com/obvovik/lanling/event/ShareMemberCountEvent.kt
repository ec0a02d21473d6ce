package com.obvovik.lanling.event

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * Event reading a member count from the response's result key as an int.
 */
class ShareMemberCountEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val memberCount = jsonData.optInt("result")
}
