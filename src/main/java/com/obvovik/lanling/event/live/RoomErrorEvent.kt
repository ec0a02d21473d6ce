/*
 * Reports a room error type, taken from JSON or passed directly by the secondary constructor.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 房间错误回调
 */
class RoomErrorEvent(requestTag: Any?, jsonData: JsonData?) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Starts as the close state string; init overwrites it when JSON is given, and the secondary
     * constructor sets its own value afterwards.
     */
    var liveErrorType: String? = RoomState.CLOSE.state

    init {
        jsonData?.run {
            liveErrorType = optString("liveErrorType")
        }
    }

    constructor(liveErrorType: String) : this(null, null) {
        this.liveErrorType = liveErrorType
    }

}
