/*
 * Dialog entry built from the shared DialogEntryBase fields of its JSON.
 */
package app.dialog.entry.model

import `in`.srain.cube.request.JsonData

class RedPacketTipEntry(jsonData: JsonData) : DialogEntryBase(jsonData) {
    init {
        jsonData.optBoolean("showRedPacket")
    }
}
