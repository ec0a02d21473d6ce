/*
 * One invite earning row: the constructor reads the user, the time, the amount and a description
 * from the JSON, and builds the avatar load request once.
 */
package com.obvovik.lanling.feature.taldalia.model

import com.obvovik.base.model.User
import app.util.CommonUtils
import app.image.AvatarRequest
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class InviteEarnItem(listPos: Int, jsonData: JsonData) : ListPositionedItemBase(listPos) {
    val user = User.fromJson(jsonData.optJson("user"))
    val time: String = jsonData.optString("earnTime")
    val money: String = jsonData.optString("money")
    /**
     * The description comes from the JSON key "tag".
     */
    val earnDesc: String = jsonData.optString("tag")

    val loadParam: AvatarRequest
    init {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatarFit(user, 32)
        // The corner radius is 16 dp, converted to pixels.
        builder.cornerRadius = CommonUtils.dpToPx(16)
        loadParam = builder.build()
    }

    /**
     * Every earning item uses the same view type, 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}
