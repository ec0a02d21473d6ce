/*
 * Carries the integer result field of a response, read once when the event is built.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaCurrentRankEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField val result = jsonData.optInt("result")
}
