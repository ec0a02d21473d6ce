/*
 * Reads the sender's name and avatar, the airdrop product name and icon, and a receive title from
 * a JSON response, plus the grabbing users' gift info.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent

import app.family.model.GrabUserGiftInfo

import `in`.srain.cube.request.JsonData

class AccountAirdropGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val fromUserName = jsonData.optString("fromUserName")
    val fromUserAvatar = jsonData.optString("fromUserAvatar")
    val airdropProductName = jsonData.optString("airdropProductName")
    val airdropIcon = jsonData.optString("airdropIcon")
    val receiveAirdropTitle = jsonData.optString("receiveAirdropTitle")
    /**
     * Each element of the grabUserGiftInfoList array becomes one GrabUserGiftInfo.
     */
    val grabUserGiftInfoList = jsonData.optJson("grabUserGiftInfoList").asList { GrabUserGiftInfo(it) }
}
