/*
 * Carries the response's rate field as a string, read once when the event is constructed.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaCurrentRateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField val rate = jsonData.optString("rate")
}
