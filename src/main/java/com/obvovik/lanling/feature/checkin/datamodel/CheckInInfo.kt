/*
 * Parses check-in state: whether today is done, the day count, and the list array mapped to
 * CheckInDailyItem.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CheckInInfo(jsonData: JsonData) : Serializable {
    /**
     * This is a var, unlike the other fields, so it can change after parsing.
     */
    var isCheckInToday: Boolean = jsonData.optBoolean("isCheckInToday")
    val checkInDays: Int = jsonData.optInt("checkInDays")
    val list: List<CheckInDailyItem>

    init {
        list = CommonUtils.mapList(jsonData.optJson("list")) { rawData -> CheckInDailyItem(rawData) }
    }
}
