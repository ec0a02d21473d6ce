/*
 * Parses a gift-board response for a blind date: role and step strings, a guest record for each
 * side, and a result flag with tip text.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BlindDateSendGiftBoardEvent(requestTag: Any?, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    var role: String? = jsonData.optString("role")
    var step: String? = jsonData.optString("step")
    /**
     * Each guest is built from its own nested JSON object under maleGuest or femaleGuest.
     */
    var maleGuest: GiftBoardUserInfo = GiftBoardUserInfo(jsonData.optJson("maleGuest"))
    var femaleGuest: GiftBoardUserInfo = GiftBoardUserInfo(jsonData.optJson("femaleGuest"))
    val result: Boolean = jsonData.optBoolean("result")
    val tips: String = jsonData.optString("tips")

}
