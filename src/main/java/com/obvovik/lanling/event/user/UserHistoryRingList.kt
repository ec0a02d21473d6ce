/*
 * Turns the response's list array into RingItem objects, one per element, built when the event is
 * constructed.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import app.room.model.RingItem

import `in`.srain.cube.request.JsonData

class UserHistoryRingList(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = jsonData.optJson("list").asList { RingItem(it) }
}
