/*
 * Fallback message with view type 300; text defaults to a fixed placeholder when the JSON lacks
 * one.
 */
package app.room.message.system.data

import app.room.message.data.LorsaFenMessage
import `in`.srain.cube.request.JsonData

class UnsupportedMessage(json: JsonData): LorsaFenMessage(json) {

    val text: String = json.optString("text", "[暂时不支持该消息]")

    override fun getViewType(): Int {
        return 300
    }
}
