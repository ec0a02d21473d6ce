/*
 * Parses a blind-date progress message by reading each field by key from the JSON handed to the
 * base event.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BlindDateProcessEvent(requestTag: Any?, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    var id: Int = jsonData.optInt("id")
    /**
     * Kept as a string here, unlike the Long liveId in BlindDateProcess.
     */
    val liveId: String = jsonData.optString("liveId")
    val step: String = jsonData.optString("step")
    val bright: Boolean = jsonData.optBoolean("bright")
    val currentCoin: Long = jsonData.optLong("currentCoin")
    val allCoin: Long = jsonData.optLong("allCoin")
}
