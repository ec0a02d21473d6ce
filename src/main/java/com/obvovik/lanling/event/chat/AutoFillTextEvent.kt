/*
 * Turns the "list" strings in a response into ChatAutoFillItem entries.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class AutoFillTextEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * The lambda gets each string with its position, so the second string becomes item 1.
     */
    val autoFillTextList = CommonUtils.mapListIndexed(jsonData.optJson("list").asList()) { itemData: String, position: Int ->
        ChatAutoFillItem(position, itemData)
    }
}
