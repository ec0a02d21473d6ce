/*
 * Wraps a JSON response and flattens it into typed properties, all read once as the event is
 * constructed. The result is two mapped seat lists plus channel, room, token, message, type, live,
 * voice receiver and playback values. Later reads do not touch the JSON again.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils
import app.lantaren.match.IndexedUserItem
import app.lantaren.match.UserItem

import `in`.srain.cube.request.JsonData

class FamilyHangUpRoomInfoEvent(
    requestTag: Any,
    jsonData: JsonData
) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Both seat lists are mapped at construction. Entries from "lantaRenSeat" are plain user
     * items.
     */
    val seatList = CommonUtils.mapList(jsonData.optJson("lantaRenSeat")) { UserItem(it) }
    val channelId = jsonData.optString("channelId")
    val roomId = jsonData.optString("roomId")
    val token = jsonData.optString("token")
    val message = jsonData.optString("message")
    val type = jsonData.optInt("type")
    val liveId = jsonData.optString("liveId")
    val liveSeat = CommonUtils.mapList(jsonData.optJson("liveSeat")) { IndexedUserItem(it) }
    val voiceReceiver = jsonData.optInt("voiceReceiver")
    /**
     * playUrl is the only property given an explicit String type; the others take their type from
     * the opt call that fills them.
     */
    val playUrl: String = jsonData.optString("playUrl")

}
