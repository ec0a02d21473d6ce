/*
 * Carries only the showVerifyAndVoiceDialog flag from the response; unlike ValriFenBatchEvent, it
 * shows no toast itself.
 */
package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * des:疯狂认识(返回)
 **/
class ValriFenBatchNewUserEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val showVerifyAndVoiceDialog: Boolean
    init {
        showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")
    }
}
