/*
 * Flattens a recommend-dialog response into display fields from three nested objects: family (id
 * and name), user (name and avatar) and officialPropaganda (link url and banner image). The raw
 * nested objects stay private, so receivers see only the derived values.
 */
package com.obvovik.lanling.event.family

import app.image.AvatarRequest
import app.image.ImageRequestConfig
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * A recommended family (shown when familyName is set) and an official announcement (shown when
 * officialPropagandaUrl is set) for the main family page.
 */
class MainFamilyRecommendDialogEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    private val family: JsonData = jsonData.optJson("family")
    private val user: User = User.fromJson(jsonData.optJson("user"))
    val title: String = jsonData.optString("title")
    val name: String = user.name
    /**
     * Avatar request fitted to this user at size 60.
     */
    val avatarLoadParam: AvatarRequest = AvatarRequest.Builder().setUserAvatarFit(user, 60).build()
    val desc: String = jsonData.optString("desc")
    val familyId: String = family.optString("id")
    val familyName: String = family.optString("name")
    private val officialPropaganda: JsonData = jsonData.optJson("officialPropaganda")
    val officialPropagandaUrl: String = officialPropaganda.optString("url")
    val officialPropagandaLoadParam: ImageRequestConfig = ImageRequestConfig.Builder().setUrl(officialPropaganda.optString("image")).build()
}
