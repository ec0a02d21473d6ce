/*
 * Wraps a JSON response and exposes its boolean result flag, read once when the event is built.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class AVRoomSkyLightAwardNoticeEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val result: Boolean = jsonData.optBoolean("result")

}
