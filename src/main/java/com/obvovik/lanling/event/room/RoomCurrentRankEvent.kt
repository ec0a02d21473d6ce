/*
 * Reads the "userBoard" object at construction into a user, count, rank and icon URL, keeping the
 * timeType passed in. It builds the avatar request once at construction. The icon request is
 * rebuilt on every read of imageLoadParamWithName.
 */
package com.obvovik.lanling.event.room

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import app.util.CommonUtils
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.request.EventRequestFactory

import `in`.srain.cube.request.JsonData

class RoomCurrentRankEvent(
    requestTag: Any,
    jsonData: JsonData,
    val timeType: String
) :
    BaseJsonEvent(requestTag, jsonData) {
    val userBoard = jsonData.optJson("userBoard")
    val user = User.fromJson(userBoard)
    val count = userBoard.optString("count")
    val rank = userBoard.optString("rank")
    val iconUrl = userBoard.optString("iconUrl")
    val loadParam: AvatarRequest

    /**
     * Kotlin runs initializers top to bottom, so user is already set here. The block must stay
     * below the user property.
     */
    init {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatar(user, 40)
        builder.borderColor = CommonUtils.getColorRes(R.color.moment_publish_warning_background)
        builder.borderWidth = CommonUtils.dpToPx(2).toInt()
        this.loadParam = builder.build()
    }

    /**
     * This property has no backing field, so each access makes a new builder and calls
     * EventRequestFactory with the current iconUrl.
     */
    val imageLoadParamWithName: ImageRequestConfig get() {
        val builder = ImageRequestConfig.Builder()
        builder.useLocalPlaceholder = true
        return EventRequestFactory.create(builder, iconUrl, 40, 16)
    }
}
