/*
 * Wraps a give-up-guard reply, building a User from the nested user object and reading the result
 * flag in init.
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class GiveUpGuardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val user: User
    val result: Boolean
    init {
        this.user = User.fromJson(jsonData.optJson("user"))
        this.result = jsonData.optBoolean("result")
    }
}
