/*
 * Reads one chest's level state from JSON: current and next level, open status, coin totals, speak
 * and message counts and family prestige. It also builds image requests for the current and next
 * level pictures. Every field is read once at construction, with nothing computed from other
 * fields.
 */
package com.obvovik.lanling.event.family

import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData

/**
 * Level state of a family chest: the running level and what the next level needs.
 */
class TreasureChestLevelInfo(jsonData: JsonData) {
    val level = jsonData.optInt("level")
    val nextLevel = jsonData.optInt("nextLevel")
    val openStatus = jsonData.optBoolean("openStatus")
    val totalCoin = jsonData.optInt("totalCoin")
    val consumeCoin = jsonData.optInt("consumeCoin")
    val receiveCoin = jsonData.optInt("receiveCoin")
    val speakCount = jsonData.optInt("speakCount")
    val messageCount = jsonData.optInt("messageCount")
    val familyPrestige = jsonData.optInt("familyPrestige")
    val imageLoadParam: ImageRequestConfig = ImageRequestConfig.Builder().setUrl(jsonData.optString("image")).build()
    val nextLevelimageLoadParam: ImageRequestConfig = ImageRequestConfig.Builder().setUrl(jsonData.optString("nextLevelImage")).build()
}
