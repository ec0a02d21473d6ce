/*
 * Response event that keeps its request tag and reads result as text but msg as an integer.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UserGroupEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optString("result")
    val msg = jsonData.optInt("msg")
}
