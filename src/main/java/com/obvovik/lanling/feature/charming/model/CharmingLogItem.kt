/*
 * Holds one dated group of charming log entries parsed from JSON: the date string and each
 * "dataList" element mapped to a CharmingLogEntry. The list position is kept by the base class.
 */
package com.obvovik.lanling.feature.charming.model

import charming.log.model.CharmingLogEntry
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class CharmingLogItem(position: Int, jsonData: JsonData) :
    ListPositionedItemBase(position) {

    val date = jsonData.optString("date")
    val subList = CommonUtils.mapList(jsonData.optJson("dataList")) {
        return@mapList CharmingLogEntry(it)
    }

    /**
     * Always 0, matching the single holder that CharmingLogActivity registers for view type 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}
