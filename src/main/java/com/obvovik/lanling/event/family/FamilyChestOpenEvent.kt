/*
 * Reads a chest opening response into a coin amount, message texts, a reward time, and member,
 * sign-in, receive and join flags. The nested "levelInfo" object is parsed as a
 * TreasureChestLevelInfo.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyChestOpenEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Here coin is parsed as an Int, while the lottery event keeps coin as a string.
     */
    val coin = jsonData.optInt("coin")
    val lotteryMsg = jsonData.optString("lotteryMsg")
    val coinMsg = jsonData.optString("coinMsg")
    val openResult = jsonData.optString("openResult")
    val rewardTime = jsonData.optString("rewardTime")
    val memberStatus = jsonData.optBoolean("memberStatus")
    val yesterdaySign = jsonData.optBoolean("yesterdaySign")
    val todaySign = jsonData.optBoolean("todaySign")
    val receiveStatus = jsonData.optBoolean("receiveStatus")
    /**
     * joinStatus and boxRuleUrl are declared var, so holders of the event can overwrite them after
     * parsing.
     */
    var joinStatus = jsonData.optBoolean("joinStatus")
    val boxTitle = jsonData.optString("boxTitle")
    val levelInfo = TreasureChestLevelInfo(jsonData.optJson("levelInfo"))
    var boxRuleUrl = jsonData.optString("boxRuleUrl")
}
