/*
 * Parses a popup gift offer from JSON into display text, an icon, a first-receive flag, and
 * ActionParams holding the gift target, product and count. The nested class is Serializable too,
 * because serializing the packet needs it.
 */
package com.obvovik.lanling.feature.room.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class RoomPopupGiftPacket(json: JsonData) : Serializable {
    val firstReceive : Boolean = json.optBoolean("firstReceive")
    val title = json.optString("title")
    val icon = json.optString("icon")
    val desc = json.optString("desc")
    val actionParams : ActionParams = ActionParams(json.optJson("actionParams"))

    class ActionParams(json: JsonData) : Serializable{
        val toUid = json.optString("toUid")
        val productCount : Int = json.optInt("productCount")
        val productId = json.optString("productId")
        val from = json.optString("from")
        val giftWay = json.optString("giftWay")
        val relationId = json.optString("relationId")
    }
}
