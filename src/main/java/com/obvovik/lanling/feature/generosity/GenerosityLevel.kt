/*
 * Parses a JSON payload into a serializable generosity level record: the user plus value, level,
 * icon and message read from its "generosityLevelUpInfo" object. The three getters build a fresh
 * image request on each access. Two are built from levelIcon at different sizes and one from the
 * session's current user avatar.
 */
package com.obvovik.lanling.feature.generosity

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User

import app.util.CommonUtils
import app.user.UserSession
import app.image.AvatarRequest
import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class GenerosityLevel(jsonData: JsonData) : Serializable {

    val user: User

    /**
     * 默认不序列化
     */
    @Transient
    val info: JsonData

    val num: Int
    val level: Int
    val levelIcon: String
    val message: String

    val avatarLoadParam: AvatarRequest
        get() {
            val builder: AvatarRequest.Builder = AvatarRequest.Builder()
            // Uses the logged-in user from UserSession, not the user field, at size 96.
            builder.setUserAvatarFit(UserSession.instance.currentUser, 96)
            builder.setBorderWidth(CommonUtils.dpToPx(1).toInt())
            builder.setBorderColor(CommonUtils.getColorRes(R.color.colorWhite))
            builder.setUseAlternateBorder(true)
            return builder.build()
        }

    val levelBigIconLoadParam: ImageRequestConfig
        get() {
            val builder : ImageRequestConfig.Builder<*> = ImageRequestConfig.Builder()
            // Converts dp to pixels here, while levelIconLoadparam passes dp values to the builder
            // directly.
            builder.setWidth(CommonUtils.dpToPx(136).toInt())
            builder.setHeight(CommonUtils.dpToPx(128).toInt())
            builder.setUrl(levelIcon)
            return builder.build()
        }

    val levelIconLoadparam: ImageRequestConfig
        get() {
            val builder: ImageRequestConfig.Builder<*> = ImageRequestConfig.Builder()
            builder.setWidthDp(80)
            builder.setHeightDp(24)
            builder.setUrl(levelIcon)
            return builder.build()
        }

    init {
        this.user =  User.fromJson(jsonData.optJson("user"))
        // info must be assigned first, since the four fields below are read from it.
        this.info = jsonData.optJson("generosityLevelUpInfo")
        this.num = info.optInt("value")
        this.level = info.optInt("level")
        this.levelIcon = info.optString("icon")
        this.message = info.optString("message")
    }
}
