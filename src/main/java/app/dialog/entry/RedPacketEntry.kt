/*
 * Dialog entry parsed from JSON that adds one flag, read from the showRedPacket key.
 */
package app.dialog.entry

import app.dialog.entry.model.DialogEntryBase
import `in`.srain.cube.request.JsonData

class RedPacketEntry(jsonData: JsonData) : DialogEntryBase(jsonData) {
    val redPacketShown: Boolean = jsonData.optBoolean("showRedPacket");
}
