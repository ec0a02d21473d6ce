/*
 * Wraps a JSON response and reads its "result" flag once, at construction, into valid.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CheckInviteCodeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val valid = jsonData.optBoolean("result")
}
