/*
 * Copies invite fields out of a JsonData object once, at construction, into read-only properties.
 * The JsonData itself is not kept, so the object stays Serializable.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class LiveOnInvite(jsonData: JsonData) : Serializable {
    val liveId: Int = jsonData.optInt("liveId")
    /**
     * Some property names differ from their keys: type here, and liveToken, name and avatar below.
     */
    val liveType: String = jsonData.optString("type")
    val rtmpPullUrl: String = jsonData.optString("rtmpPullUrl")
    val channelId: Long = jsonData.optLong("channelId")
    val token: String = jsonData.optString("liveToken")
    val imRoomId: String = jsonData.optString("imRoomId")

    val desc: String = jsonData.optString("desc")
    val userId: String = jsonData.optString("userId")
    val userName: String = jsonData.optString("name")
    val userAvatar: String = jsonData.optString("avatar")
    val sex: String = jsonData.optString("sex")
    val ownerId: Long = jsonData.optLong("ownerId")

    val matchmaker: Boolean = jsonData.optBoolean("matchmaker")
    /**
     * Read from the officialRoom key, the same key LiveItemInfo maps to isOfficialRoom.
     */
    val isOfficialRoom: Boolean = jsonData.optBoolean("officialRoom")
    val tag: String = jsonData.optString("tag")
}
