/*
 * One prize-record list row built from JSON; it keeps its list position through
 * ListPositionedItemBase and always reports view type 0.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class PrizeRecord(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    val prizeName = jsonData.optString("prizeName")
    val prizeIcon = jsonData.optString("prizeIcon")
    val drawPrizeTime = jsonData.optLong("drawPrizeTime")
    val type = jsonData.optString("type")

    override fun getViewType(): Int = 0
}
