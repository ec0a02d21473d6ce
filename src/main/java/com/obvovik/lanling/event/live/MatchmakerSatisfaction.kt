/*
 * Reads a satisfaction flag, two string lists and a custom text from one JSON object, and
 * implements Serializable.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * 获取红娘满意度反馈
 */
class MatchmakerSatisfaction(jsonData: JsonData) : Serializable {

    val satisfaction = jsonData.optBoolean("satisfaction")

    /**
     * Each message list comes from a nested JSON value under its own key, converted with asList.
     */
    val satisfactionMessage = jsonData.optJson("satisfactionMessage").asList<String>()

    val unSatisfactionMessage = jsonData.optJson("unSatisfactionMessage").asList<String>()

    val custom = jsonData.optString("custom")

}
