package app.family.model

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

/** One voice room (room or live) hung up in or played by a family. */
class FamilyLantaRenItem(jsonData: JsonData) : ViewTypeItem {

    val familyId: String = jsonData.optString("familyId")
    val roomId: String = jsonData.optString("roomId")
    val liveId: String = jsonData.optString("liveId")
    val title: String = jsonData.optString("title")
    val cover: String = jsonData.optString("cover")
    val statusText: String = jsonData.optString("statusText")
    val showStatus: String = jsonData.optString("showStatus")
    val sceneSource: String = jsonData.optString("sceneSource")
    val roomInfo = RoomInfo(jsonData.optJson("roomInfo"))

    /** The room's kind: name picks the tag icon, desc is its text. */
    class RoomInfo(jsonData: JsonData) {
        val name: String = jsonData.optString("name")
        val desc: String = jsonData.optString("desc")
    }

    override fun getViewType(): Int = 0
}
