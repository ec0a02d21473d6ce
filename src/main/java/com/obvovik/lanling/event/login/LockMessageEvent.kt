/*
 * Event for a ban response; the whole JSON payload is handed to BanInfo to build the model.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import app.account.ban.BanInfo
import `in`.srain.cube.request.JsonData

class LockMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model: BanInfo

    init {
        model = BanInfo(jsonData)
    }
}
