package com.obvovik.lanling.event.family

import app.util.CommonUtils
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * Pushed when the server has delivered a family message; chatIds are the family chats it went to.
 */
class FamilySendMessageFinishEvent(jsonData: JsonData) : BaseEvent() {
    val chatIds: List<String> = CommonUtils.convertAsList(jsonData.optJson("chatIds")) { it }
}
