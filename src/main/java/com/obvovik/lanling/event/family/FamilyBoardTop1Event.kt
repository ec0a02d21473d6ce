/*
 * Reads the top entry of a family board from one response. The same response also gives the
 * lucky-user banner flag and activity, the owner as a User, a guest guide flag, a remark text and
 * an application status.
 */
package com.obvovik.lanling.event.family

import app.banner.model.CommonActivityItem
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import `in`.srain.cube.request.JsonData

class FamilyBoardTop1Event(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * The whole response builds this item rather than a nested object, with the index fixed at -1
     * and the board type fixed to "girl".
     */
    val familyBoardInfo = FamilyBoardItem(-1, jsonData, "girl")
    val showOpenLuckBanner = jsonData.optBoolean("showOpenLuckBanner") // 是否显示开通家族幸运用户弹窗
    val belvoVexActivity = CommonActivityItem(jsonData.optJson("activityVO")) // 家族开通幸运用户活动相关信息
    val shaikhUser = User.fromJson(jsonData.optJson("owner")) // 族长用户信息

    val showLeadYouJoinFamily = jsonData.optBoolean("guestGuide")
    val firstRemarkText = jsonData.optString("firstRemarkText")
    val applicationStatus = jsonData.optBoolean("applicationStatus")
}
