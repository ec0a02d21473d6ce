/*
 * Base type for room chat messages. It reads the message "type" string from JSON, and each
 * subclass adds its own fields and view type.
 */
package app.room.message.data

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

abstract class LorsaFenMessage(data: JsonData) : ViewTypeItem {

    val type: String

    init {
        type = data.optString("type")
    }

    override fun toString(): String {
        return "LorsaFenMessageBase{" +
                "type='" + type + '\''.toString() +
                '}'.toString()
    }
}
