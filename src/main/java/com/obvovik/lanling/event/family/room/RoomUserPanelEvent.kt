package com.obvovik.lanling.event.family.room

import app.family.action.FamilyUserAction
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * The user card shown in a room: the user's profile lines and the actions the viewer may take
 * (actionList as buttons, moreActionList behind "more").
 */
class RoomUserPanelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val chatRoomId: String = jsonData.optString("chatRoomId")
    val province: String = jsonData.optString("province")
    val city: String = jsonData.optString("city")
    val soliloquy: String? = jsonData.optString("soliloquy")
    val charmDesc: String = jsonData.optString("charmDesc")
    val generosityDesc: String = jsonData.optString("generosityDesc")
    val giftLightUp: String = jsonData.optString("giftLightUp")
    val actionList: List<FamilyUserAction> =
        CommonUtils.convertAsList(jsonData.optJson("actionList")) { FamilyUserAction(requestTag, it, user.isMale) }
    val moreActionList: List<String> = CommonUtils.convertAsList(jsonData.optJson("moreActionList")) { it }
}
