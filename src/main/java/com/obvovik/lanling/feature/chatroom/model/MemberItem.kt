/*
 * One row of a chatroom member list, built from a JSON entry: its "user" object supplies profile
 * fields and the top level supplies online and mute data. As a DiffViewTypeItem it lets a diffing
 * list match rows by user and spot content changes. selected is the mutable flag the gift receiver
 * picker toggles.
 */
package com.obvovik.lanling.feature.chatroom.model

import fate.notice.OnlineInfo
import app.image.AvatarRequest
import app.util.CommonUtils
import app.list.DiffViewTypeItem
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

open class MemberItem(position: Int, jsonData: JsonData,
                 val chatroomId: String)
    : ListPositionedItemBase(position), DiffViewTypeItem<MemberItem> {

    val userJsonData: JsonData = jsonData.optJson("user")

    val user: User = User.fromJson(userJsonData)
    val age: String = userJsonData.optString("age")
    val verified: Boolean = userJsonData.optBoolean("verified")
    val isOwner: Boolean = userJsonData.optBoolean("owner")
    var isManaging : Boolean = false
    val onlineInfo: OnlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    val prestige: Int = userJsonData.optInt("prestige", 0)
    val generosityLevel: Int = userJsonData.optInt("generosityLevel", 0)

    /**
     * Property initializers run in declaration order, so user is already set when this runs.
     */
    val avatarLoadParam = createAvatarLoadParam(user)

    private fun createAvatarLoadParam(user: User): AvatarRequest {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatarFit(user, 54)
        // 8 dp converted to pixels for the avatar corner radius.
        builder.radius = CommonUtils.dpToPx(8).toFloat()
        return builder.build()
    }

    val isMuted = jsonData.optBoolean("muted")
    val mutedCountDown = CountDown.createFromJson(jsonData.optJson("mutedCountDown"))

    var selected = false

    /** [selected] under the picker's name. */
    var isSelected: Boolean
        get() = selected
        /**
         * Both properties would otherwise compile to a JVM setter named setSelected; the explicit
         * name avoids that clash.
         */
        @JvmName("setIsSelected") set(value) {
            selected = value
        }

    /**
     * Rows match by user equality alone, so the same user at a different position counts as the
     * same item.
     */
    override fun isSameItem(other: MemberItem?): Boolean {
        if (this === other) return true
        return user == other?.user
    }

    /**
     * Only user, age, verified and onlineInfo are compared. Changes to mute state, prestige,
     * generosity level or selected do not count as content changes.
     */
    override fun isSameItemContent(other: MemberItem?): Boolean {
        if (user != other?.user) return false
        if (age != other?.age) return false
        if (verified != other?.verified) return false
        if (onlineInfo != other?.onlineInfo) return false

        return true
    }

    /**
     * Every row uses the single view type 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}
