/*
 * Maps a response whose root is an array into board entries, each holding the string fields of one
 * entry, and can also build a placeholder entry from blank JSON.
 */
package com.obvovik.lanling.event.temp

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem
import app.util.CommonUtils.mapList

class ActivityBlessedBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.toList().mapList {
        Blessed(it)
    }

    class Blessed(jsonData: JsonData) : ViewTypeItem {
        val id = jsonData.optString("id")
        val avatar = jsonData.optString("avatar")
        val name = jsonData.optString("name")
        val count = jsonData.optString("count")
        val countName = jsonData.optString("countName")

        /**
         * Emptiness depends only on id; the other fields are not checked.
         */
        val isEmpty get() = id.isEmpty()

        /**
         * Every entry reports view type 0, so a list shows them all with one layout.
         */
        override fun getViewType(): Int = 0

        companion object {
            fun emptyBlessed(): Blessed = Blessed(JsonData.create(""))
        }
    }
}
