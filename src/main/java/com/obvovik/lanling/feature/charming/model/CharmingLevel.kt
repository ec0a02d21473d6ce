/*
 * Parses a user and their charming level-up info from JSON. It also builds image-request settings
 * for the avatar and for the level icon at two sizes. Each load parameter is a getter, so every
 * access builds a new request from the current values and the current session user.
 */
package com.obvovik.lanling.feature.charming.model

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User

import app.user.UserSession
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class CharmingLevel(jsonData: JsonData) : Serializable {
    val user = User.fromJson(jsonData.optJson("user"))
    val charmingLevelUpInfo = CharmingLevelUpInfo(jsonData.optJson("charmingLevelUpInfo"))

    /**
     * As an inner class, each instance holds a reference to its CharmingLevel. Serializing it
     * therefore also serializes the outer object, which is Serializable too.
     */
    inner class CharmingLevelUpInfo(jsonData: JsonData) : Serializable {
        // The num property is read from the "value" key.
        val num = jsonData.optInt("value")
        val level = jsonData.optInt("level")
        val levelIcon = jsonData.optString("icon")
        val message = jsonData.optString("message")
    }

    // Shows the signed-in user's avatar, not the avatar of `user`
    val avatarLoadParam: AvatarRequest
        get() {
            val builder = AvatarRequest.Builder()
            builder.setUserAvatarFit(UserSession.instance.user, 96)
            builder.useBorder = true
            builder.borderColor = CommonUtils.getColorRes(R.color.colorWhite)
            // toInt drops any fraction from dpToPx. For example, 1.5 px becomes a 1 px border.
            builder.borderWidth = CommonUtils.dpToPx(1).toInt()
            return builder.build()
        }

    val levelBigIconLoadParam: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.newBuilder()
            // This is the large 136 by 128 dp version. levelIconLoadParam uses the same icon URL
            // at 80 by 24 dp.
            builder.width = CommonUtils.dpToPx(136).toInt()
            builder.height = CommonUtils.dpToPx(128).toInt()
            builder.setUrl(charmingLevelUpInfo.levelIcon)
            return builder.build()
        }

    val levelIconLoadParam: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.newBuilder()
            builder.width = CommonUtils.dpToPx(80).toInt()
            builder.height = CommonUtils.dpToPx(24).toInt()
            builder.setUrl(charmingLevelUpInfo.levelIcon)
            return builder.build()
        }
}
