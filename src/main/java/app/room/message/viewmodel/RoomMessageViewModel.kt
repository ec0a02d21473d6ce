/*
 * Holds LiveData streams for the room message UI: the room, the down-seat members, a tag set,
 * announcer events and head-frame product events. As a ViewModel, the values outlive configuration
 * changes of their owner.
 */
package app.room.message.viewmodel

import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.feature.room.model.Room

import app.lantaren.match.DownSeatMembers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class RoomMessageViewModel : ViewModel() {
    val roomData = MutableLiveData<Room>()
    val messageData = MutableLiveData<DownSeatMembers>()
    val tagsData = MutableLiveData<Set<String>>()
    val announcerData = MutableLiveData<AVRoomGameAnnouncerEvent>()

    val headFrameData = MutableLiveData<HeadFrameProductEvent>()
    /**
     * Selection and update are separate streams from headFrameData. Because they are vars,
     * replacing one would leave existing observers on the old LiveData.
     */
    var headFrameSelectData = MutableLiveData<HeadFrameProductEvent>() //选择头像框
    var headFrameUpdateData = MutableLiveData<HeadFrameProductEvent>() //更新头像框
}
