/*
 * Parses a mosaic toggle for one user, read as a user id and a flag.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ChangeMosaicEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val userId: String = jsonData.optString("userId")
    val mosaic: Boolean= jsonData.optBoolean("mosaic")
}
