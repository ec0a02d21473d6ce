package app.room.message.viewmodel

import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent2
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.feature.room.model.Room

import app.lantaren.match.DownSeatMembers

import i.q.d0
import i.q.t_2

/**
 * Unlike the other holders, the two head frame holders at the end are var and can be replaced
 * after construction.
 */
class RoomMessageViewModel : d0() {
    val roomData = t_2<Room>()
    val messageData = t_2<DownSeatMembers>()
    val tagsData = t_2<Set<String>>()
    val announcerData = t_2<AVRoomGameAnnouncerEvent2>()

    val headFrameData = t_2<HeadFrameProductEvent>()
    var headFrameSelectData = t_2<HeadFrameProductEvent>() //选择头像框
    var headFrameUpdateData = t_2<HeadFrameProductEvent>() //更新头像框
}
