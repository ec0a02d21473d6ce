/*
 * Parses a mic wait queue into an identity and a state from "extension", a SelfInfo, and the
 * waiting users as positioned list rows.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase
import java.io.Serializable
import java.util.Locale

class RoomQueue(jsonData: JsonData) {

    /**
     * Lowercased with Locale.ROOT so it matches RoomRole names such as "owner" under any device
     * locale; it is declared before waitList, which copies it into every member.
     */
    val identity = jsonData.optJson("extension").optString("identity").lowercase(Locale.ROOT)
    val waitList = CommonUtils.mapListIndexed(jsonData.optJson("waitList")) { itemData, position ->
        MicQueueMember(User.fromJson(itemData), identity, position)
    }
    val state = jsonData.optJson("extension").optString("state")
    val selfInfo = SelfInfo(jsonData.optJson("selfInfo"))

    class MicQueueMember(val user: User, val identity: String, position: Int) :
        ListPositionedItemBase(position), Serializable {

        // The check uses the queue-level identity, so it gives the same answer for every member of
        // one queue.
        fun canBeOpSeat(): Boolean {
            return identity == RoomRole.OWNER.roleName ||
                    identity == RoomRole.ADMINISTRATOR.roleName
        }

        override fun getViewType(): Int = 0
    }
}
