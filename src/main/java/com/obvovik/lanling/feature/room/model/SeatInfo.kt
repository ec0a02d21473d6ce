/*
 * Turns one seat's JSON plus its room id into a list item that shows who sits there, their mute,
 * speaking and charm state, and two local effect keys. A diff-based list uses isSameItem to match
 * seats by room and user, and isSameItemContent to decide whether a matched seat must be redrawn.
 * deepCopy writes the current values back into a JsonData map and runs them through the same
 * constructor.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import app.list.DiffViewTypeItem

class SeatInfo(jsonData: JsonData, roomId: String) : Serializable, DiffViewTypeItem<SeatInfo> {
    val roomId = roomId
    private val userData = jsonData.optJson("user")
    val user: User = User.fromJson(userData)
    /**
     * True only when muteStatus is exactly "mute"; a missing or different value reads as unmuted.
     */
    var muteStatus = jsonData.optString("muteStatus") == "mute"
    val name = jsonData.optString("name")
    var speaking = jsonData.optBoolean("speaking")
    var svgaKey:String = ""
    var avatarDecorationKey = ""

    val charm = userData.optInt("charm")
    /**
     * Values from 10000 up are shown in thousands with one truncated decimal, so 12345 gives 12
     * and 345 / 100 = 3, which is "12.3k"; 9999 stays "9999".
     */
    val charmDesc = if (charm >= 10000) {
        "${charm / 1000}.${charm % 1000 / 100}k"
    } else charm.toString()

    override fun getViewType(): Int {
        return 0
    }

    /**
     * svgaKey and avatarDecorationKey are not put into the map, so the copy starts with both as
     * empty strings.
     */
    fun deepCopy(): SeatInfo {
        val map = JsonData.newMap()
        map.put("user", userData)
        map.put("name", name)
        map.put("muteStatus", if (this.muteStatus) "mute" else "unmute")
        if (this.speaking) {
            map.put("speaking", true)
        } else {
            map.put("speaking", false)
        }
        return SeatInfo(map, this.roomId)
    }

    /**
     * Only room and user decide identity; mute, speaking, charm and name are left to
     * isSameItemContent.
     */
    override fun isSameItem(item: SeatInfo?): Boolean {
        if (this === item) return true
        if (this.roomId != item?.roomId) return false
        return this.user == item?.user
    }

    override fun isSameItemContent(item: SeatInfo?): Boolean {
        // A null item always counts as changed content, and svgaKey and avatarDecorationKey are
        // not compared.
        if (item == null || this.speaking != item.speaking) return false
        if (this.muteStatus != item.muteStatus) return false
        if (this.charm != item.charm) return false
        if (this.name != item.name) return false
        return this.user.isSameContent(item.user)
    }
}
