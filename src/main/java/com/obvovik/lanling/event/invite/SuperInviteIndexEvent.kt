/*
 * Parses the advanced invite home reply into read-only strings: the invite code, the share text,
 * and last week's point total along with the one-to-one and family points and their PCT values.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 高级邀请首页获取
 */
class SuperInviteIndexEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val inviteCode: String
    val share: String
    val lastWeekSumPoint: String
    val lastWeekOneToOnePoint: String
    val lastWeekOneToOnePCT: String
    val lastWeekFamilyPoint: String
    val lastWeekFamilyPCT: String

    /**
     * Every value, the PCT and point fields included, is kept as the reply's string, so callers
     * have to format or parse it themselves.
     */
    init {
        inviteCode = jsonData.optString("inviteCode")
        share = jsonData.optString("share")
        lastWeekSumPoint = jsonData.optString("lastWeekSumPoint")
        lastWeekOneToOnePoint = jsonData.optString("lastWeekOneToOnePoint")
        lastWeekOneToOnePCT = jsonData.optString("lastWeekOneToOnePCT")
        lastWeekFamilyPoint = jsonData.optString("lastWeekFamilyPoint")
        lastWeekFamilyPCT = jsonData.optString("lastWeekFamilyPCT")
    }
}
