/*
 * Event built from one JSON response, reading allCharm, title, backImage and endTime once in its
 * constructor.
 */
package com.obvovik.lanling.feature.room.data.wedding

import androidx.annotation.Keep
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

@Keep
class WeddingPrivateInfo(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * allCharm is the only var here, so it alone can be changed after parsing.
     */
    var allCharm: String? = jsonData.optString("allCharm")
    val title: String? = jsonData.optString("title")
    val endTime: Long = jsonData.optLong("endTime")
    val backImage: String? = jsonData.optString("backImage")
}
