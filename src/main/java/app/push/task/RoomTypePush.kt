/*
 * Builds a Room model from the nested "room" object and posts it in a RoomTypeUpdateEvent to
 * switch the room type, then finishes.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.family.room.RoomTypeUpdateEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

/**
 * 切换房间类
 */
class RoomTypePush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val roomInfo = jsonData.optJson("room")
        val room = Room(roomInfo)
        RoomTypeUpdateEvent(room).post()
        finish()
    }
}
