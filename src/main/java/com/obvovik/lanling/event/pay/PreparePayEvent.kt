/*
 * Reads the two strings a payment step needs from a server reply, keyed to the request that
 * produced it.
 */
package com.obvovik.lanling.event.pay

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class PreparePayEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    
    val params: String
    val payWay: String?

    init {
        params = jsonData.optString("params")
        payWay = jsonData.optString("payWay")
    }
}
