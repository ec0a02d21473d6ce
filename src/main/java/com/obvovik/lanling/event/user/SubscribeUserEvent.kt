/*
 * Parses a subscribe-state response into the subscribed user's id and whether the action
 * subscribed or unsubscribed.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class SubscribeUserEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val uid = jsonData.optString("uid")        //订阅的用户ID
    val subscribe: Boolean = jsonData.optBoolean("subscribe")        // 订阅或取消订阅 true：订阅，false：取消订阅
}
