/*
 * Maps each element of the response's "list" array into a UserDetailItem, exposed as the list of
 * gift receiver entries.
 */
package com.obvovik.lanling.event.room

import app.util.CommonUtils
import app.lantaren.match.UserDetailItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomGiftReceiverEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = CommonUtils.mapList(jsonData.optJson("list")) {
        UserDetailItem(it)
    }
}
