/*
 * Turns one room-list JSON entry into a list row, with display strings, a tag, a red-packet flag
 * and users from "payload", all parsed once at construction under view type 0.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.RoomTagsEvent
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class RoomItem(position: Int, jsonData: JsonData): ListPositionedItemBase(position) {
    var roomId: String = jsonData.optString("roomId")
    var tag = RoomTagsEvent.RoomTag(jsonData.optJson("tag"))
    var coverUrl: String = jsonData.optString("coverUrl")
    var roomName: String = jsonData.optString("roomName")
    var showNumber: String = jsonData.optString("showNumber")
    var nickName: String = jsonData.optString("nickName")
    var showRedPacket = jsonData.optBoolean("showRedPacket")
    var roomGame: String = jsonData.optString("roomGame")
    /**
     * Each element of the "payload" array is parsed into a User rather than kept as raw JSON.
     */
    var payload: List<User> = CommonUtils.mapList(jsonData.optJson("payload")) { item -> User.fromJson(item) }

    override fun getViewType(): Int = 0
}
