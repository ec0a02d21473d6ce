/*
 * Wraps a JSON response and reads its "avatar" string once, at construction, into avatar.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RandomAvatarEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val avatar = jsonData.optString("avatar")
}
