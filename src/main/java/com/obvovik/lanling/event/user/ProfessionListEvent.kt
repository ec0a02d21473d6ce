/*
 * Hands the whole response to ProfessionList and exposes the result; this class does no parsing
 * itself.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import app.room.model.ProfessionList
import `in`.srain.cube.request.JsonData

class ProfessionListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userProfessionInfo = ProfessionList(jsonData)
}
