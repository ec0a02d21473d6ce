/*
 * Holds one label read from JSON: its index and the text under lable.
 */
package com.obvovik.lanling.feature.room.data.wedding

import androidx.annotation.Keep
import `in`.srain.cube.request.JsonData

@Keep
class WeddingLabel(jsonData: JsonData) {
    val index: Int = jsonData.optInt("index")
    val lable: String = jsonData.optString("lable")
}
