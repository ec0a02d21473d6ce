/*
 * Builds one RoomInfo from the whole JSON payload and exposes it through two properties.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo

import `in`.srain.cube.request.JsonData

class RoomByOwnerEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val RoomVO = RoomInfo(jsonData)

    /** RoomVO under the name the recommend dialog reads. */
    val roomVO: RoomInfo
        /**
         * Both properties would compile to a getRoomVO getter, so JvmName renames this one to
         * avoid the JVM clash.
         */
        @JvmName("roomVO") get() = RoomVO
}
