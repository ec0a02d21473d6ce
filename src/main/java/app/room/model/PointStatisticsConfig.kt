/*
 * Reads point-statistics settings from JSON; hidePointStatisticsSwitch defaults to true, so
 * statistics count as hidden when the key is missing, and isHidePointStatistics just mirrors it.
 */
package app.room.model

import `in`.srain.cube.request.JsonData

class PointStatisticsConfig(val config: JsonData) {

    val hidePointStatistics: Boolean = config.optBoolean("hidePointStatisticsSwitch",true)
    val isHidePointStatistics get() = hidePointStatistics
    val pointStatisticsUrl: String = config.optString("pointStatisticsUrl")

}
