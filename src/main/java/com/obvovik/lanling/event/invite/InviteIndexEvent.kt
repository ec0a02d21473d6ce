/*
 * Holds the invite home summary parsed from one reply: pending and withdrawable commission as
 * doubles, the number of successful invites, the invite code, the share text and whether an invite
 * popup is shown.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteIndexEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val waitWithdraw: Double //待提现佣金
    val canWithdraw: Double //可提现佣金
    val successInviteNum: Int //邀请成功好友个数
    val inviteCode: String //邀请码
    val share: String //分享文案
    val showPopup: Boolean //是否有邀请弹窗 true：有 false：无

    init {
        waitWithdraw = jsonData.optDouble("waitWithdraw")
        canWithdraw = jsonData.optDouble("canWithdraw")
        successInviteNum = jsonData.optInt("successInviteNum")
        inviteCode = jsonData.optString("inviteCode")
        share = jsonData.optString("share")
        showPopup = jsonData.optBoolean("showPopup")
    }
}
