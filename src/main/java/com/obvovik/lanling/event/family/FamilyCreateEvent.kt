/*
 * Reads the family-creation reply's result flag, chat id and family id once, when the event is
 * built.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to creating a family. */
class FamilyCreateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val chatId: String = jsonData.optString("chatId")
    val familyId: String = jsonData.optString("familyId")
}
