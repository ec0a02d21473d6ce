package app.core.module.data.entry

import app.dialog.entry.model.DialogEntryBase
import `in`.srain.cube.request.JsonData

/** The entry of a room list (voice rooms or live rooms) in the entry settings. */
class RoomEntry(jsonData: JsonData) : DialogEntryBase(jsonData) {
    val showAnimation: Boolean = jsonData.optBoolean("showAnimation")
}
