/*
 * Wraps a JSON response and reads its "name" string once, at construction, into name.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RandomNameEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val name = jsonData.optString("name")
}
