package com.obvovik.lib_av.message

import call.signal.room.AVRoomMessage
import `in`.srain.cube.request.JsonData

/**
 * One room channel message, as sent over RTM in JSON. The keys are those of the room message
 * items (sender, target and attributes as in AVRoomMessage), plus the creation time.
 */
class ChannelMessage(private val json: JsonData) {

    val fromUid: String = json.optString(KEY_FROM_UID)
    val toUid: String? = json.optString(KEY_TO_UID)
    val type: String = json.optString(KEY_TYPE)
    val subtype: String = json.optString(KEY_SUBTYPE)
    val text: String = json.optString(KEY_TEXT)
    val payload: JsonData? = if (json.has(KEY_PAYLOAD)) json.optJson(KEY_PAYLOAD) else null
    val createTime: Long = json.optLong(KEY_CREATE_TIME)

    /** The whole message, which the list items read. */
    fun content(): JsonData = json

    override fun toString(): String = json.toString()

    companion object {
        const val KEY_FROM_UID = AVRoomMessage.KEY_SENDER_UID
        const val KEY_TO_UID = AVRoomMessage.KEY_TARGET_UID
        const val KEY_TYPE = AVRoomMessage.KEY_TYPE
        const val KEY_SUBTYPE = AVRoomMessage.KEY_SUBTYPE
        const val KEY_TEXT = AVRoomMessage.KEY_TEXT
        const val KEY_PAYLOAD = AVRoomMessage.KEY_ATTRS
        const val KEY_CREATE_TIME = "createTime"
    }
}
