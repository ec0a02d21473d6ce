/*
 * Carries the "chatId" string read from the given JSON, without a request tag.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class IntimacyLoveBeatingEvent(jsonData: JsonData) : BaseEvent() {
    val chatId = jsonData.optString("chatId")
}
