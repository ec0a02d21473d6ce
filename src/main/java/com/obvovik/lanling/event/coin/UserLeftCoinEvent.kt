/*
 * Response event that keeps its request tag and reads an integer result plus two flags,
 * getFreeCoin and thirdCoinNotEnough, all read once in the constructor.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UserLeftCoinEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optInt("result")
    val getFreeCoin = jsonData.optBoolean("getFreeCoin")
    val thirdCoinNotEnough = jsonData.optBoolean("thirdCoinNotEnough")

}
