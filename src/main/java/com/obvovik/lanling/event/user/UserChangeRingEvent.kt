/*
 * Carries a ring-change response and exposes the toast text read from its JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UserChangeRingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val toast = jsonData.optString("toast")
}
