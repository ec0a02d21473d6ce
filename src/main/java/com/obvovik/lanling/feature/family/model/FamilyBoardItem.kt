/*
 * Leaderboard row. rank is the zero-based position plus one, and the user is parsed from the same
 * JSON object. loadParam builds an avatar request whose size and border colour depend on position,
 * so the first three rows look different.
 */
package com.obvovik.lanling.feature.family.model

import app.image.AvatarRequest
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class FamilyBoardItem(position: Int, jsonData: JsonData, val boardType: String) : ListPositionedItemBase(position) {

    val rank = (position + 1).toString()

    val user = User.fromJson(jsonData)

    val desc = jsonData.optString("countName")

    /**
     * These JvmNames give the explicit getters Java names that don't clash with the property
     * getters.
     */
    @JvmName("userOf")
    fun getUser(): User = user

    @JvmName("descOf")
    fun getDesc(): String = desc

    @JvmName("loadParamOf")
    fun getLoadParam(): AvatarRequest = loadParam

    /**
     * Rebuilt on every read, with a 2 dp border and 1 dp padding. For example, position 0 (rank 1)
     * gives size 72 and the gold border colour.
     */
    val loadParam: AvatarRequest
        get() {
            val builder = AvatarRequest.Builder()
            builder.setUserAvatar(user, avatarSizeFor(position))
            builder.borderColor = avatarBorderColorFor(position)
            builder.borderWidth = CommonUtils.dpToPx(2)
            builder.padding = CommonUtils.dpToPx(1)
            return builder.build()
        }

    /**
     * Position 0 gives 72, positions 1 and 2 give 56, and any later position gives 40.
     */
    private fun avatarSizeFor(position: Int) = when (position) {
        0 -> 72
        1 -> 56
        2 -> 56
        else -> 40
    }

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
        else -> 0
    }

    override fun getViewType(): Int {
        return 0
    }
}
