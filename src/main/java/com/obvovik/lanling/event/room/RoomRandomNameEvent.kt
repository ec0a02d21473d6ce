/*
 * Reads the "name" string from the random-name response into name.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomRandomNameEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val name = jsonData.optString("name")
}
