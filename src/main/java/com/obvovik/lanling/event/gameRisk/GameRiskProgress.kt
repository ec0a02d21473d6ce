/*
 * Reads a progress description, a numeric progress code and the sender and receiver uids from a
 * JSON response.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GameRiskProgress(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {

    /**
     * Codes for the two progress states that gameProcess can be checked against.
     */
    companion object {
        const val WAITING = 1
        const val COMPLETED = 2
    }

    val gameProcessDesc = jsonData.optString("gameProcessDesc")

    val gameProcess = jsonData.optInt("gameProcess")

    val fromUid = jsonData.optString("fromUid")

    val toUid = jsonData.optString("toUid")

}
