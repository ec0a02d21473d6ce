package com.obvovik.lanling.feature.room.data

import app.room.enter.ChatMessageBuilder
import app.user.UserSession
import com.obvovik.base.utils.time.ServerTime
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lib_av.message.ChannelMessage
import `in`.srain.cube.request.JsonData

/**
 * Builds a room channel message from the current user, with the sender's level attributes in its
 * payload, and sends it on the room's message channel.
 */
class RoomMessageBuilder private constructor() {

    var type: String = ""
    var subtype: String = ""
    var text: String = ""
    var mentionList: JsonData? = null

    fun build(): ChannelMessage {
        val payload = JsonData.newMap()
        payload.put("vipInfo", UserExtra.getInstance().vipInfo?.toJson())
        payload.put("generosityLevel", UserExtra.getInstance().generosityLevel)
        payload.put("charmLevel", UserExtra.getInstance().charmLevel)
        payload.put("nicknameColor", UserExtra.getInstance().nicknameColor)
        mentionList?.let { payload.put("mentionList", it) }

        val json = JsonData.newMap()
        json.put(ChannelMessage.KEY_FROM_UID, UserSession.getInstance().uid)
        json.put(ChannelMessage.KEY_TO_UID, "")
        json.put(ChannelMessage.KEY_TYPE, type)
        json.put(ChannelMessage.KEY_SUBTYPE, subtype)
        json.put(ChannelMessage.KEY_TEXT, text)
        json.put(ChannelMessage.KEY_PAYLOAD, payload)
        json.put(ChannelMessage.KEY_CREATE_TIME, ServerTime.getInstance().serverCurrentTime)
        return ChannelMessage(json)
    }

    /** Sent by the room engine as a chat message (ChatMessageBuilder), whose body is the text. */
    fun send() {
        val builder = ChatMessageBuilder.create()
        builder.type = type
        builder.subType = subtype
        builder.extra = text
        mentionList?.let { builder.mentionList = it }
        builder.send()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = RoomMessageBuilder()
    }
}
