/*
 * Turns the response's "list" array into DownSetUser rows, each holding a User parsed from its
 * element.
 */
package com.obvovik.lanling.event.room

import app.list.ViewTypeItem
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RoomDownSetUsersEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = CommonUtils.mapList(jsonData.optJson("list")) {
        DownSetUser(it)
    }

    class DownSetUser(jsonData: JsonData) : ViewTypeItem {
        val user = User.fromJson(jsonData)

        /**
         * Always 0, so every row in this list shares one view type.
         */
        override fun getViewType(): Int {
            return 0
        }
    }
}
