/*
 * Turns a response's "categoryLevel1List" into CategoryGroup objects, one per entry.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent

import app.chat.message.item.list.CategoryGroup

import `in`.srain.cube.request.JsonData

class ChatWordsCategoryEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val categoryLevel1List = jsonData.optJson("categoryLevel1List").asList {
        CategoryGroup(it)
    }
}
