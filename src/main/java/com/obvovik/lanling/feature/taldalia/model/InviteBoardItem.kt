/*
 * One invite board row: the constructor reads the user and the money string from the JSON and
 * builds the avatar load request once, ahead of display.
 */
package com.obvovik.lanling.feature.taldalia.model

import com.obvovik.base.model.User
import app.util.CommonUtils
import app.image.AvatarRequest
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class InviteBoardItem(listPos: Int, jsonData: JsonData) : ListPositionedItemBase(listPos) {
    val user = User.fromJson(jsonData.optJson("user"))
    val money: String = jsonData.optString("money")
    val loadParam: AvatarRequest
    init {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatarFit(user, 32)
        // The corner radius is 16 dp, converted to pixels.
        builder.cornerRadius = CommonUtils.dpToPx(16)
        loadParam = builder.build()
    }

    /**
     * Every board item uses the same view type, 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}
