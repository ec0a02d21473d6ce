/*
 * Parses the intimacy page response into avatars, day counts, the nested relation and lucky-draw
 * objects, and a privilege list. It then prepares image settings for both avatars.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent

import app.image.ImageRequestConfig
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.dpToPx

class IntimacyPageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val leftAvatar = jsonData.optString("leftAvatar")
    val rightAvatar = jsonData.optString("rightAvatar")
    val friendDays = jsonData.optString("friendDays")
    /**
     * noActiveDays falls back to the string "0" when the key is absent, unlike the other text
     * fields here.
     */
    val noActiveDays = jsonData.optString("noActiveDays", "0")
    val currentIncimacy = jsonData.optString("currentIncimacy")
    val cardiacRelation = CardiacRelation(jsonData.optJson("cardiacRelation"))
    val cardiacLuckDraw = CardiacLuckDraw(jsonData.optJson("cardiacLuckDraw"))
    val privilegeList = jsonData.optJson("privilegeList").asList { Privilege(it) }

    val leftAvatarParam: ImageRequestConfig
    val rightAvatarParam: ImageRequestConfig

    /**
     * Property initializers run top to bottom before this block, so leftAvatar and rightAvatar are
     * already set when they are passed to setUrl. Both configs use the same white 2dp border and
     * progressive rendering.
     */
    init {
        leftAvatarParam = ImageRequestConfig.Builder().apply {
            setUrl(leftAvatar)
            borderColor = CommonUtils.getColorRes(R.color.color_FFFFFF)
            borderWidth = dpToPx(2)
            progressiveRendering = true
        }.build()
        rightAvatarParam = ImageRequestConfig.Builder().apply {
            setUrl(rightAvatar)
            borderColor = CommonUtils.getColorRes(R.color.color_FFFFFF)
            borderWidth = dpToPx(2)
            progressiveRendering = true

        }.build()
    }

}
