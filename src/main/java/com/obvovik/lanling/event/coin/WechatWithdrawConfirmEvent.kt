/*
 * Response event for a withdraw confirmation, holding a boolean result and a resultType string,
 * both read once when it is built.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class WechatWithdrawConfirmEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val resultType: String = jsonData.optString("resultType")
}
