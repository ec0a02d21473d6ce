/*
 * Parses a withdrawal notice, taking its text from the text key.
 */
package com.obvovik.lanling.event.taldalia

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class OtherWithdrawEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val message: String = jsonData.optString("text")
}
