/*
 * Event for an account cancellation response, holding the boolean read from its "result" key.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 注销账号结果接口返回
 */
class AccountCancellationEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean

    init {
        result = jsonData.optBoolean("result")
    }
}
