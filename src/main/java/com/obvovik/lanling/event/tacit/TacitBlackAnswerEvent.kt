/*
 * Serializable event that reads a "messageId" string from its JSON. The field is a var, so it may
 * be reassigned later.
 */
package com.obvovik.lanling.event.tacit

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class TacitBlackAnswerEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData),Serializable {
    var messageId: String = jsonData.optString("messageId")
}
