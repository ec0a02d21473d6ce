/*
 * Reads relationship promotion data from JSON: a limited-time gift offer plus message and
 * attention counts. Prices and the feed and relation counts stay strings as received, while
 * endTime and the other counts parse as numbers.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class RelationOptimize(jsonData: JsonData) : Serializable {
    /**
     * This and hasFreeTime default to false when the key is absent.
     */
    val showMantle: Boolean = jsonData.optBoolean("showMantle", false)
    val endTime: Long = jsonData.optLong("endTime")
    val limitedTimeGiftCount: Int= jsonData.optInt("limitedTimeGiftCount")

    val newPrice: String = jsonData.optString("newPrice")
    val oldPrice: String = jsonData.optString("oldPrice")
    val feedCount: String = jsonData.optString("feedCount")
    val relationCount: String = jsonData.optString("relationCount")
    val giftIcon: String = jsonData.optString("giftIcon")
    val hasFreeTime: Boolean = jsonData.optBoolean("hasFreeTime", false)
    val msgCount: Int= jsonData.optInt("msgCount")
    val attention: Int= jsonData.optInt("attention")
    val giftAnimkey: String = jsonData.optString("giftAnimkey")
    val giftName: String = jsonData.optString("giftName")
}
