/*
 * Event holding the boolean "result" of an account state response, read once when it is
 * constructed.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AccountStateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean

    init {
        result = jsonData.optBoolean("result")
    }
}
