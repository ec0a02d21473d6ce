/*
 * Response event saying whether a match may start, with a toast string read next to the canMatch
 * flag.
 */
package com.obvovik.lanling.event.congruencefate

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CongruenceFateNumEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val canMatch = jsonData.optBoolean("canMatch")
    val toast = jsonData.optString("toast")
}
