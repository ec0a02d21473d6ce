/*
 * Reads an "enable" flag from a response and, as a side effect of construction, writes it into the
 * shared UserExtra setting and saves it.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

/**
 * 此事件用来更新本地缓存的值
 */
class AppNotificationEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val enable = jsonData.optBoolean("enable")

    /**
     * This block must stay below enable, since initializers run top to bottom.
     */
    init {
        val userExtra = UserExtra.getInstance()
        userExtra.baseSetting.enable = enable
        userExtra.saveUserExtra()
    }
}
