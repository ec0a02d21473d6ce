/*
 * Deserializes the whole reply into a SendTorviLinPrompBean with fastjson by passing the JsonData
 * through its string form.
 */
package com.obvovik.lanling.event.torvilin

import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

import `in`.srain.cube.request.JsonData

class TorviLinSendPrompEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    var sendTorviLinPrompBean: SendTorviLinPrompBean? = null

    init {
        // Depends on jsonData.toString() producing JSON text; fastjson binds fields by name.
        sendTorviLinPrompBean = JSON.parseObject(jsonData.toString(), SendTorviLinPrompBean::class.java)
    }
}
