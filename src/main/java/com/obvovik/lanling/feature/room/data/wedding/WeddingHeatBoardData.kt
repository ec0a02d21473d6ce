/*
 * Builds the heat board from JSON: CommonUtils.mapList turns each item under list into a
 * WeddingHeatBoard, alongside the weddingUrl string.
 */
package com.obvovik.lanling.feature.room.data.wedding

import androidx.annotation.Keep
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

@Keep
class WeddingHeatBoardData(jsonData: JsonData) {
    var dataList: List<WeddingHeatBoard> = CommonUtils.mapList(jsonData.optJson("list")) { itemData ->
        WeddingHeatBoard(itemData)
    }
    var weddingUrl: String = jsonData.optString("weddingUrl")
}
