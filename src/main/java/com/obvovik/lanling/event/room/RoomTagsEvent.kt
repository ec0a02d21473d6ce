/*
 * Parses the response's "tag" array into RoomTag items, each reading desc and name and keeping its
 * own mutable selection flag.
 */
package com.obvovik.lanling.event.room

import app.list.ViewTypeItem
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomTagsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val tags = CommonUtils.mapList(jsonData.optJson("tag")) {
        RoomTag(it)
    }

    class RoomTag(jsonData: JsonData) : ViewTypeItem {
        val desc = jsonData.optString("desc")
        val name = jsonData.optString("name")

        /**
         * Starts false for every parsed tag; nothing in this class sets it, so callers keep
         * selection state here.
         */
        var isSelected = false

        companion object {
            /**
             * Known tag names; ROOM_TAG_DATING's value is "ROOM_TAG_TALK", not its own name.
             */
            const val ROMANTIC_WEDDING = "ROMANTIC_WEDDING"
            const val ROOM_TAG_DATING = "ROOM_TAG_TALK"
            const val ROOM_TAG_FRIEND = "ROOM_TAG_FRIEND"
            const val ROOM_TAG_AUCTION = "ROOM_TAG_AUCTION"
        }

        override fun getViewType(): Int {
            return 0
        }
    }
}
