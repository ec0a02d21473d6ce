/*
 * Holds a live room's state as Fastjson parses it from JSON: room, chatroom and user details, seat
 * occupants, mutes and statuses, and the wait queue.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * Keys userSeat and seatMute bind to seatUserInfos and muteInfos; seatStatus alone is declared
 * non-null.
 */
@Keep
data class LiveRoomInfo(
    @JSONField(name = "charm") var charm: String?,
    @JSONField(name = "follow") val follow: Boolean?,
    @JSONField(name = "liveInfo") var liveInfo: LiveInfo?,
    @JSONField(name = "chatroomInfo") val chatroomInfo: ChatroomInfo?,
    @JSONField(name = "userSeat") val seatUserInfos: List<SeatUserInfo>?,
    @JSONField(name = "seatMute") val muteInfos: List<MuteInfo>?,
    @JSONField(name = "seatStatus") val seatStatus: List<Seat>,
    @JSONField(name = "waitQueue") val waitQueue: String?,
    @JSONField(name = "liveStatus") val liveStatus: String?,
    @JSONField(name = "userInfo") val userInfo: UserInfo?,
    @JSONField(name = "backgroundImage") val backgroundImage: String?
)
