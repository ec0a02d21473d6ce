/*
 * Builds a positioned list row from a JSON object by reading the nested "user" object and the
 * top-level tag, soliloquy, vipInfo and onlineInfo entries. Every row reports view type 0.
 */
package com.obvovik.lanling.feature.fate.model

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo

import fate.notice.OnlineInfo

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class MainFateUserItem(position: Int, jsonData: JsonData) :
        ListPositionedItemBase(position) {
    val userJson = jsonData.optJson("user")
    val user = User.fromJson(userJson)
    val verify = userJson.optString("verify") == "success"
    val tag = jsonData.optString("tag")
    val soliloquy = jsonData.optString("soliloquy")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    /**
     * yetSollatix and onlineInfo are var, so they can be replaced after parsing; every other field
     * is fixed at construction.
     */
    var yetSollatix = jsonData.optBoolean("yetSollatix")
    var onlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    val lantaRenOpen = userJson.optBoolean("lantaRen")
    val liveRoomOpen = userJson.optBoolean("liveRoom")

    override fun getViewType(): Int {
        return 0
    }
}
