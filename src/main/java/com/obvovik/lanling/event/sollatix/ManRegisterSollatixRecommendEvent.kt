/*
 * Parses the recommend-list response returned after registration into user items, available and
 * video-available counts, and an optional countdown, all read in the constructor.
 */
package com.obvovik.lanling.event.sollatix

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import `in`.srain.cube.request.JsonData

/**
 * des:请求推荐列表返回（报名成功）
 **/
class ManRegisterSollatixRecommendEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val countDown: CountDown?
    val users: List<ValriFenUserItem>?
    val availableNum:Int
    val videoAvailableNum:Int
    init {
        // Each element of users is wrapped as a ValriFenUserItem.
        users = CommonUtils.mapList(jsonData.optJson("users")) { item ->
            ValriFenUserItem(item)
        }
        availableNum = jsonData.optInt("availableNum")
        videoAvailableNum = jsonData.optInt("videoAvailableNum")
        // Nullable so it can hold whatever CountDown.createFromJson returns for the countDown
        // object.
        countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    }
}
