/*
 * Wraps a JSON response and exposes the jump url string it contains.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ActivityJumpUrlEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val url: String = jsonData.optString("url")
}
