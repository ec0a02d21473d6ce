/*
 * Carries a JSON response for opening a live room: channel, stream, token, chatroom, seat users,
 * muted seats, seat status and the current user, plus result, resultCode and message. Every
 * property is nullable, so a key missing from the JSON leaves that property null.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LiveOpenInfo(
    @JSONField(name = "liveChannelInfo") val liveChannelInfo: LiveChannelInfo?,
    @JSONField(name = "streamInfo") val liveStreamInfo: LiveStreamInfo?,
    @JSONField(name = "liveToken") val liveToken: String?,
    @JSONField(name = "liveInfo") val liveInfo: LiveInfo?,
    @JSONField(name = "times") val times: Int?,
    @JSONField(name = "chatroomInfo") val chatroomInfo: ChatroomInfo?, //聊天室相关信息
    @JSONField(name = "charm") val charm: Int?, // 魅力
    @JSONField(name = "follow") val follow: Boolean?, // 是否关注
    @JSONField(name = "result") val result: Boolean?,
    @JSONField(name = "resultCode") val resultCode: String?,
    @JSONField(name = "message") val message: String?,
    @JSONField(name = "userSeat") val seatUserInfos: List<SeatUserInfo>?,  //麦位上的用户
    @JSONField(name = "seatMute") val muteInfos: List<MuteInfo>?,  //静麦名单信息
    @JSONField(name = "seatStatus") val seatStatus: List<Seat>?,  //麦位状态
    @JSONField(name = "waitQueue") val waitQueue: String?,
    @JSONField(name = "userInfo") val userInfo: UserInfo?,  //用户信息
    @JSONField(name = "videoBackgroundImage") val videoBackgroundImage: String?
)
