/*
 * Wraps a JSON response and keeps the id string it returns under "truthRiskId".
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GameRiskSendInvite(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {

    val truthRiskId = jsonData.optString("truthRiskId")

}
