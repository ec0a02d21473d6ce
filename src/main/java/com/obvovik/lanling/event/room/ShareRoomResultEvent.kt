/*
 * Declares no fields of its own; its companion lists the scene type strings for chat room, family
 * and friend shares.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ShareRoomResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val SCENES_TYPE_CHATROOM = "chatroom"
        const val SCENES_TYPE_FAMILY = "family"
        const val SCENES_TYPE_FRIEND = "friend"
    }

}
