/*
 * Holds the "allCharm" value as a string; it has no request tag.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class WeddingAllCharmEvent(jsonData: JsonData) : BaseEvent() {
    val allCharm = jsonData.optString("allCharm")
}
