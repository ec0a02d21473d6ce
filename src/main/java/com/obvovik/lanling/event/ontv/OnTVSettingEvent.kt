/*
 * Applies a server reply to the shared UserExtra settings as a side effect of constructing the
 * event.
 */
package com.obvovik.lanling.event.ontv

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra

import `in`.srain.cube.request.JsonData

class OnTVSettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    init {
        val userExtra = UserExtra.getInstance()
        userExtra.baseSetting.onTVEnabled = jsonData.optBoolean("result")
        // Saved right after the field is set, so the write happens during construction, before any
        // subscriber receives the event.
        userExtra.saveUserExtra()
    }
}
