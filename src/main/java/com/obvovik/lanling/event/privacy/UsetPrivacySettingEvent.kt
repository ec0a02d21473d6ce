/*
 * Turns a server reply into three privacy switches, each read as a boolean under a key of the same
 * name.
 */
package com.obvovik.lanling.event.privacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UsetPrivacySettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val hideGuardSwitch: Boolean
    val hideGenerosityCharmSwitch: Boolean
    val hideRecommendSwitch: Boolean

    init {
        // The three reads are independent, so each switch can be present or absent on its own.
        hideGuardSwitch = jsonData.optBoolean("hideGuardSwitch")
        hideGenerosityCharmSwitch = jsonData.optBoolean("hideGenerosityCharmSwitch")
        hideRecommendSwitch = jsonData.optBoolean("hideRecommendSwitch")
    }
}
