/*
 * Response event for a match result: code and remainMatchNum are integers, chatId is a long, and
 * the avatars, matchingRate and descriptions are strings.
 */
package com.obvovik.lanling.event.congruencefate

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CongruenceFateDataEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData){
    val code = jsonData.optInt("code")
    val toast = jsonData.optString("toast")// 默认弹框内容
    val manAvatar = jsonData.optString("manAvatar")
    val womanAvatar = jsonData.optString("womanAvatar")
    val birthdayDesc = jsonData.optString("birthdayDesc")
    /**
     * matchingRate is kept as text rather than parsed into a number.
     */
    val matchingRate = jsonData.optString("matchingRate")
    val desc = jsonData.optString("desc")
    val matchNumDesc = jsonData.optString("matchNumDesc")// 今日剩余xxx次
    val remainMatchNum = jsonData.optInt("remainMatchNum")// 今日剩余xxx次
    /**
     * Read as a long, unlike the integer fields above.
     */
    val chatId = jsonData.optLong("chatId")// 聊天id
}
