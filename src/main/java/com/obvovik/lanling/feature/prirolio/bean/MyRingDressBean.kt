package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * A couple ring of the list: the pair it joins, how many are owned, and where to propose with it.
 * selectPosition is the list position picked, kept on the first item.
 */
class MyRingDressBean(json: JsonData) : Serializable {
    val ringId: String = json.optString("ringId")
    val ringName: String = json.optString("ringName")
    val ringNumber: String = json.optString("ringNumber")
    val ringColor: String = json.optString("ringColor")
    val icon: String = json.optString("icon")
    val uniqueKey: String = json.optString("uniqueKey")
    val hasRing: Boolean = json.optBoolean("hasRing")
    val proposeUrl: String = json.optString("proposeUrl")
    val fromUser: User = User.fromJson(json.optJson("fromUser"))
    val toUser: User = User.fromJson(json.optJson("toUser"))
    var selectPosition = 0
}
