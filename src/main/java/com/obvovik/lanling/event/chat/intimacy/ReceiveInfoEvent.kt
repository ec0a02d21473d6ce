/*
 * Request-tagged event exposing a user id, name, phone number and address, each read as a string
 * from the response JSON.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ReceiveInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userId = jsonData.optString("userId")
    val userName = jsonData.optString("userName")
    val phone = jsonData.optString("phone")
    val address = jsonData.optString("address")
}
