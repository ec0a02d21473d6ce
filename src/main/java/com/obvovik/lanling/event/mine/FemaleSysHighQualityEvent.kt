/*
 * Wraps a raw JSON payload unparsed, leaving field reading to receivers.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class FemaleSysHighQualityEvent(val jsonData: JsonData): BaseEvent() {
}
