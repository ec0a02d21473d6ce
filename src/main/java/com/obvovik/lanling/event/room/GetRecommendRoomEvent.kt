/*
 * Reads the "roomId" and "from" strings from the JSON response once, when the event is built.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GetRecommendRoomEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val roomId = jsonData.optString("roomId")
    val from = jsonData.optString("from")
}
