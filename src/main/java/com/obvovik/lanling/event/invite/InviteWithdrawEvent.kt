/*
 * Wraps a withdraw reply: result is an integer code rather than a flag, and msg carries the text
 * that goes with it.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteWithdrawEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Int
    val msg: String

    init {
        result = jsonData.optInt("result")
        msg = jsonData.optString("msg")
    }
}
