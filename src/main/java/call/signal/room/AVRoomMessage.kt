/*
 * Models a room message that is either built locally, with the current session uid as sender, or
 * parsed from JsonData. jsonData turns it back into JsonData. senderUid is fixed at construction,
 * while every other field can be changed. The parser and jsonData use the same seven keys.
 */
package call.signal.room

import app.user.UserSession
import `in`.srain.cube.request.JsonData

class AVRoomMessage {
    var attrs: JsonData? = null
    var mentionUsers: JsonData? = null
    val senderUid: String
    var targetUid: String? = ""
    var text: String? = ""
    var type: String? = ""
    var subtype: String? = ""

    /**
     * The sender is the session uid at the moment of creation. targetUid, text, type and subtype
     * start as empty strings, and attrs and mentionUsers start as null.
     */
    constructor() {
        senderUid = UserSession.INSTANCE.uid
    }

    constructor(data: JsonData) {
        senderUid = data.optString(KEY_SENDER_UID)
        type = data.optString(KEY_TYPE)
        subtype = data.optString(KEY_SUBTYPE)
        targetUid = data.optString(KEY_TARGET_UID)
        text = data.optString(KEY_TEXT)
        attrs = data.optJson(KEY_ATTRS)
        mentionUsers = data.optJson(KEY_MENTION_USERS)
    }

    /**
     * Builds a new map on every read, so a map obtained earlier does not reflect later changes to
     * the message.
     */
    val jsonData: JsonData
        get() {
            val obtain = JsonData.newMap()
            obtain.put("senderUid", senderUid)
            obtain.put(KEY_TYPE, type)
            obtain.put(KEY_SUBTYPE, subtype)
            obtain.put("text", text)
            obtain.put("targetUid", targetUid)
            obtain.put(KEY_ATTRS, attrs)
            obtain.put(KEY_MENTION_USERS, mentionUsers)
            return obtain
        }

    /**
     * A null argument leaves the current attrs untouched. The same instance is returned, so calls
     * can be chained.
     */
    fun withAttrs(attrs: JsonData?): AVRoomMessage {
        if (attrs == null) return this
        this.attrs = attrs
        return this
    }

    override fun toString(): String {
        return "AVRoomMessage{" +
                "senderUid='" + senderUid + '\'' +
                ", targetUid='" + targetUid + '\'' +
                ", text='" + text + '\'' +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", attrs=" + attrs +
                '}'
    }

    companion object {
        const val KEY_PROCESS_RESULT: String = "process_result"
        /**
         * Shared by the JsonData constructor and jsonData, so renaming one of these changes both
         * reading and writing.
         */
        const val KEY_SENDER_UID: String = "senderUid"
        const val KEY_TYPE: String = "type"
        const val KEY_SUBTYPE: String = "subtype"
        const val KEY_TARGET_UID: String = "targetUid"
        const val KEY_TEXT: String = "text"
        const val KEY_ATTRS: String = "attrs"
        const val KEY_MENTION_USERS: String = "mentionUsers"

        @JvmStatic
        fun create(): AVRoomMessage {
            return AVRoomMessage()
        }

        @JvmField
        val EMPTY: AVRoomMessage = AVRoomMessage(JsonData.newMap())
    }
}
