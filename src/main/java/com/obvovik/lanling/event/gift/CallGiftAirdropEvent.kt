/*
 * Reads a recharge code, the user's balance, a chat id and the raw airdrop product JSON from a
 * response.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

class CallGiftAirdropEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val airdropRechargeCode = jsonData.optString("airdropRechargeCode")
    val userBalanceJson = SendRedPacketModel.UserBalance(jsonData.optJson("userBalance"))
    val chatId = jsonData.optString("chatId")
    /**
     * Kept as JsonData, not parsed into a model here.
     */
    val airdropProductJson = jsonData.optJson("airdropProduct")
}
