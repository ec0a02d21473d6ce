/*
 * Parses the current user's mine-page response into counts, flags, family, membership and invite
 * data at construction. Family fields are read first and handed to MemberShipBean along with the
 * membership JSON. The init block then sends the raw vipInfo JSON to the shared UserExtra
 * instance, so building the event updates that state as well.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.vip.model.VipInfo

import app.charge.model.ChargeVideoCallInfo

import `in`.srain.cube.request.JsonData

class UserMineEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userJsonData = jsonData.optJson("user")
    val user = User.fromJson(userJsonData)
    val age: Int = userJsonData.optInt("age")
    val tag = jsonData.optString("tag")
    val chargeTag = jsonData.optString("chargeTag")
    val soliloquy = jsonData.optString("soliloquy")
    val vipInfo: VipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val isGoddess: Boolean = jsonData.optBoolean("isGoddess")
    val showGoddessEntry: Boolean = jsonData.optBoolean("showGoddessEntry")
    val photos: List<String> = jsonData.optJson("photos").asList()
    val chargeSetting: ChargeVideoCallInfo = ChargeVideoCallInfo(jsonData.optJson("chargeSetting"))
    val hasSetProfile: Boolean = jsonData.optBoolean("hasSetProfile")
    val fansCount = jsonData.optString("fansCount")
    val subscribeCount = jsonData.optString("subscribeCount")
    val friendCount = jsonData.optString("friendCount")
    val visitorCount = jsonData.optString("visitorCount")
    /**
     * The counts of new items arrive as Int, while the totals above are kept as strings.
     */
    val friendAddCount: Int = jsonData.optInt("friendAddCount")
    val subscribeAddCount: Int = jsonData.optInt("subscribeAddCount")
    val fansAddCount: Int = jsonData.optInt("fansAddCount")
    val visitorAddCount: Int = jsonData.optInt("visitorAddCount")
    /**
     * These three must stay above membership, which reads them while it is being initialized. Each
     * one reads familyInfo separately.
     */
    val hasFamily: Boolean = jsonData.optJson("familyInfo").optBoolean("hasFamily")
    val familyId = jsonData.optJson("familyInfo").optString("id")
    val familyChatId = jsonData.optJson("familyInfo").optString("chatId")

    /**
     * 个人中心会员数据
     */
    val membership: MemberShipBean = MemberShipBean(
        jsonData.optJson("membership"),
        hasFamily,
        familyId,
        familyChatId
    )

    /**
     * 邀请信息
     * true:有邀请信息，false:无邀请信息
     */
    val showInvite: Boolean = jsonData.optBoolean("showInvite")
    val inviteSuper: Boolean = jsonData.optBoolean("inviteSuper")
    val inviteUrl = jsonData.optString("inviteUrl")

    /**
     * 女神周挑战:列表
     */
    val goddessWeekChallenge =
        jsonData.optJson("goddessWeekChallenge")
            .asList { GoddessWeekChallenge(it) }

    /**
     * Only the icon string of each entry is kept.
     */
    class GoddessWeekChallenge(jsonData: JsonData) {
        val icon = jsonData.optString("icon")
    }

    init {
        val extra = UserExtra.getInstance()
        // Passes the raw vipInfo JSON rather than the VipInfo object built above, so the two parse
        // the same source independently.
        extra.updateVipInfo(jsonData.optJson("vipInfo"))
    }
}
