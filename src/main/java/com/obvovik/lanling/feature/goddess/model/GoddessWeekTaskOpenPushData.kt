/*
 * Parses the payload pushed when a weekly task period opens, copying its period bounds and routing
 * string from JSON into read-only fields once, in the constructor.
 */
package com.obvovik.lanling.feature.goddess.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class GoddessWeekTaskOpenPushData(jsonData: JsonData) : Serializable {
    val startTime: String    //当前保级周期开始时间
    val endTime: String      //当前保级周期结束时间
    val router: String      //跳转路由

    init {
        startTime = jsonData.optString("startTime")
        endTime = jsonData.optString("endTime")
        router = jsonData.optString("router")
    }

}
