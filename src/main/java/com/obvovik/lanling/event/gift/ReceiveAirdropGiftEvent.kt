/*
 * Reads an airdrop grab result from a JSON reply: two flags plus the sender name, the product
 * name, and the grabbed gift's name and icon.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ReceiveAirdropGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * grabAirdropCheck and hasBeenGrabbed are read from separate keys, and the code does not tie
     * one to the other.
     */
    val grabAirdropCheck: Boolean = jsonData.optBoolean("grabAirdropCheck")
    val fromUserName = jsonData.optString("fromUserName")
    val airdropProductName = jsonData.optString("airdropProductName")
    val grabGiftName = jsonData.optString("grabGiftName")
    val grabGiftIcon = jsonData.optString("grabGiftIcon")
    val hasBeenGrabbed: Boolean = jsonData.optBoolean("hasBeenGrabbed")
}
