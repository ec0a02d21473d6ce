/*
 * Parses a user panel response into display-ready values. The nested "user" object supplies the
 * profile, charm, generosity and location, and top-level keys supply the gift text, soliloquy and
 * action lists. Charm and generosity are shortened into strings for display. Building the event
 * also pushes the parsed user to UserManager.
 */
package com.obvovik.lanling.event.user.panel

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import app.util.CommonUtils
import app.user.UserManager
import app.room.useraction.UserActionItem
import `in`.srain.cube.request.JsonData

class UserPanelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    private val userJsonData: JsonData
    private val charm: Int
    private val generosity: Int
    val charmDesc: String
    val generosityDesc: String
    val giftLightUp: String
    val user: User
    val province: String
    val city: String
    val soliloquy: String
    val actionList: List<UserActionItem>
    val moreActionList: List<String>

    init {
        this.userJsonData = jsonData.optJson("user")
        this.charm = this.userJsonData.optInt("charm")
        this.generosity = this.userJsonData.optInt("generosity")
        this.giftLightUp = jsonData.optString("giftLightUp")
        // The user must be parsed before the action list, because every UserActionItem reads this
        // user's isMale.
        this.user = User.fromJson(this.userJsonData)

        // Values from 10000 up are shown in thousands with one decimal, e.g. "12.3k"
        val charmThousand = this.charm / 1000
        // Integer division truncates and does not round. So 10050 gives 10 and 0, which shows as
        // "10.0k", and 12399 shows as "12.3k".
        val charmUnitThousand = this.charm % 1000 / 100
        this.charmDesc = if (this.charm >= 10000)
            "${charmThousand}.${charmUnitThousand}k" else this.charm.toString()

        val generosityThousand = this.generosity / 1000
        val generosityUnitThousand = this.generosity % 1000 / 100
        this.generosityDesc = if (this.generosity >= 10000)
            "${generosityThousand}.${generosityUnitThousand}k" else this.generosity.toString()

        this.province = this.userJsonData.optString("province")
        this.city = this.userJsonData.optString("city")
        this.soliloquy = jsonData.optString("soliloquy")
        // Each entry of "actionList" becomes a UserActionItem that shares this event's request
        // tag.
        this.actionList = CommonUtils.convertAsList(jsonData.optJson("actionList")) {
            UserActionItem(requestTag, it, this.user.isMale)
        }
        this.moreActionList = jsonData.optJson("moreActionList").asList()
        // Simply constructing this event updates the shared user held by UserManager.instance.
        UserManager.instance.updateUser(this.user)
    }
}
