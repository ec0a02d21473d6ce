/*
 * Parses the recommended-user response into user items, two availability counts and an optional
 * countdown, using the same fields and parsing as ManRegisterSollatixRecommendEvent.
 */
package com.obvovik.lanling.event.sollatix

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import `in`.srain.cube.request.JsonData

/**
 * des: 推荐用户列表（返回）
 **/
    class ValriFenRecommendEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

        val countDown: CountDown?
        val users: List<ValriFenUserItem>?
        val availableNum:Int
        val videoAvailableNum:Int
        init {
            // Each element of the users array is wrapped as a ValriFenUserItem.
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
