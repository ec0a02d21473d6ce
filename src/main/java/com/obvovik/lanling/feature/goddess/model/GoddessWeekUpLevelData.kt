/*
 * Holds what GoddessTaskUpLevelDialogFragment shows, read from JSON in the constructor and passed
 * through fragment arguments as a Serializable; that dialog uses titleIcon, titleUrl and the first
 * entry of task.
 */
package com.obvovik.lanling.feature.goddess.model

import com.obvovik.lanling.event.goddess.GoddessTask
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class GoddessWeekUpLevelData(jsonData: JsonData) : Serializable {
    val startTime : String  //	string	当前保级周期开始时间
    val endTime : String        //string	当前保级周期结束时间
    val titleIcon : String        //string	身份icon
    val titleUrl : String        //string	身份描述图片
    val task : ArrayList<GoddessTask>

    init {
        startTime = jsonData.optString("startTime")
        endTime = jsonData.optString("endTime")
        titleIcon = jsonData.optString("titleIcon")
        titleUrl = jsonData.optString("titleUrl")
        // The whole object serializes only if GoddessTask is Serializable as well.
        task = jsonData.optJson("task").asList{ GoddessTask(it)}
    }

}
