/*
 * Wraps a JSON response and exposes its boolean "result" flag, read once at construction.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GameRiskAcceptInvite(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData){

    val result = jsonData.optBoolean("result")

}
