/*
 * A read-only snapshot of a room's settings, taken from JSON once at construction, and
 * Serializable so it can travel inside the serializable Room. The companion groups named string
 * constants by prefix: room visibility, mic mode, game mode, room status and room type.
 */
package com.obvovik.lanling.feature.room.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class RoomInfo(jsonData: JsonData): Serializable {

    /**
     * Room passes this id to every SeatInfo it builds, including the owner's.
     */
    val roomId = jsonData.optString("roomId")
    val number = jsonData.optLong("roomNumber")
    val name = jsonData.optString("roomName")
    val icon = jsonData.optString("roomIcon")
    val announcement = jsonData.optString("roomAnnouncement")
    val tag = jsonData.optString("roomTag")
    val type = jsonData.optString("roomType")
    val micMode = jsonData.optString("micMode")
    val channelId = jsonData.optString("channelId")
    val waitNumber = jsonData.optInt("waitNumber")
    val showStatus = jsonData.optString("showStatus")
    val roomGame = jsonData.optString("roomGame")
    val token = jsonData.optString("agoraToken")

    companion object {
        const val STATUS_SECRET = "SECRET_ROOM"
        const val STATUS_GENERAL = "GENERAL_ROOM"

        const val MIC_MODE_FREE = "MIC_MODE_FREEDOM"
        const val MIC_MODE_QUEUE = "MIC_MODE_QUEUE"

        // These three game values equal the type strings of RoomModel.RoomModelEnum.
        const val MODEL_COMMON_GAME = "COMMON_GAME"

        const val MODEL_AUCTION_GAME = "AUCTION_GAME"

        const val MODEL_WEDDING_GAME = "WEDDING_GAME"

        const val ROOM_STATUS_OPEN = "ROOM_STATUS_OPEN"
        const val ROOM_STATUS_CLOSE = "ROOM_STATUS_CLOSE"
        const val ROOM_STATUS_BANNED = "ROOM_STATUS_BANNED"

        const val ROOM_TYPE_TEXT = "ROOM_TYPE_TEXT"
        const val ROOM_TYPE_VOICE = "ROOM_TYPE_VOICE"
    }
}
