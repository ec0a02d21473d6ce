/*
 * Ranking row for a pair of users, each parsed from its own nested JSON object, with rank set to
 * position plus one. Two bordered avatar requests (left for maleUser, right for femaleUser) and
 * two plain image configs are rebuilt on every read. All four are sized by position, and the
 * bordered ones are also coloured by position.
 */
package com.obvovik.lanling.feature.family.model

import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class FamilyVellaTroItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {

    val rank = (position + 1).toString()

    val maleUser = User.fromJson(jsonData.optJson("maleUser"))

    val femaleUser = User.fromJson(jsonData.optJson("femaleUser"))

    val desc = jsonData.optString("countName")

    /**
     * JvmNames give these getters Java names that don't clash with the property getters.
     */
    @JvmName("maleUserOf")
    fun getMaleUser(): User = maleUser

    @JvmName("femaleUserOf")
    fun getFemaleUser(): User = femaleUser

    /**
     * Same border width, padding and colour rule as rightLoadParam; only the user differs.
     */
    val leftLoadParam: AvatarRequest
        get() {
            val builder = AvatarRequest.Builder()
            builder.setUserAvatar(maleUser, avatarSizeFor(position))
            builder.borderColor = avatarBorderColorFor(position)
            builder.borderWidth = CommonUtils.dpToPx(2)
            builder.padding = CommonUtils.dpToPx(1)
            return builder.build()
        }

    val rightLoadParam: AvatarRequest
        get() {
            val builder = AvatarRequest.Builder()
            builder.setUserAvatar(femaleUser, avatarSizeFor(position))
            builder.borderColor = avatarBorderColorFor(position)
            builder.borderWidth = CommonUtils.dpToPx(2)
            builder.padding = CommonUtils.dpToPx(1)
            return builder.build()
        }

    /**
     * No border or rounding, just the URL, progressive rendering and a square size; position 0
     * gives 51 by 51.
     */
    val leftLoadParamNoRound: ImageRequestConfig
        get() {
            return ImageRequestConfig.Builder()
                    .setUrl(maleUser.avatar)
                    .progressiveRendering(true)
                    .setWidth(avatarSizeFor(position)).
                            setHeight(avatarSizeFor(position))
                    .build()
        }

    val rightLoadParamNoRound: ImageRequestConfig
        get() {
            return ImageRequestConfig.Builder()
                    .setUrl(femaleUser.avatar)
                    .progressiveRendering(true)
                    .setWidth(avatarSizeFor(position)).
                            setHeight(avatarSizeFor(position))
                    .build()
        }

    /**
     * Position 0 gives 51, positions 1 and 2 give 36, and later positions give 40. So a rank-4
     * avatar is larger than rank 2 or 3.
     */
    private fun avatarSizeFor(position: Int) = when (position) {
        0 -> 51
        1 -> 36
        2 -> 36
        else -> 40
    }

    /**
     * Unlike FamilyBoardItem, positions past 2 get the colorWhiteNinetyOpacity resource rather
     * than 0.
     */
    private fun avatarBorderColorFor(position: Int) = when (position) {
        0 -> {
            CommonUtils.getColorRes(R.color.board_gold_crown_border)
        }
        1 -> {
            CommonUtils.getColorRes(R.color.board_silver_crown_border)
        }
        2 -> {
            CommonUtils.getColorRes(R.color.board_bronze_crown_border)
        }
        else -> CommonUtils.getColorRes(R.color.colorWhiteNinetyOpacity)
    }

    override fun getViewType(): Int {
        return 0
    }
}
