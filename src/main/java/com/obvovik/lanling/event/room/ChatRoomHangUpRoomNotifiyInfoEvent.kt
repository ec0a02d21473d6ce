/*
 * Wraps a JSON response with its request tag and reads no fields from it.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ChatRoomHangUpRoomNotifiyInfoEvent(
    requestTag: Any,
    jsonData: JsonData
) :
    BaseJsonEvent(requestTag, jsonData) {

}
