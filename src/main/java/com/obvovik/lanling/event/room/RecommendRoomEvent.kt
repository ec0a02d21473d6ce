/*
 * Reads a User from "userVO", the userDesc and desc strings, and maxCountDownSeconds at
 * construction. For maxCountDownSeconds, 10 is passed to optInt as its fallback.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

class RecommendRoomEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val user = User.fromJson(jsonData.optJson("userVO"))
    val userDesc =  jsonData.optString("userDesc")
    val desc =  jsonData.optString("desc")
    val maxCountDownSeconds = jsonData.optInt("maxCountDownSeconds", 10)
}
