/*
 * Response event with two setting switches; building it copies both into UserExtra's baseSetting
 * and saves them, so constructing it changes stored settings.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class UserSettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val cupidAndSollatixSwitch = jsonData.optBoolean("cupidAndSollatixSwitch")
    val acceptAvMatchPush = jsonData.optBoolean("avMatchPush")

    /**
     * Both switch properties are read before this block runs, because initializers execute in
     * source order.
     */
    init {
        UserExtra.getInstance().apply {
            baseSetting.cupidAndSollatixSwitch = cupidAndSollatixSwitch
            baseSetting.avMatchPush = acceptAvMatchPush
            saveUserExtra()
        }
    }
}
