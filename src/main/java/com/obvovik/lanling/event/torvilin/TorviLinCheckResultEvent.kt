/*
 * Bundles a red-packet check reply: its id, grab time and coin amount are read directly, and a
 * TorviLinOpenResultEvent is parsed from the same JSON.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TorviLinCheckResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {

    /**
     * This field and user start null and are assigned nowhere in this class.
     */
    var redPacketTitle: String? = null
    val redPacketId: String
    /**
     * Built with a null tag from the same jsonData, so the result, amount and flag fields come
     * from that class's parsing.
     */
    val model: TorviLinOpenResultEvent = TorviLinOpenResultEvent(null, jsonData)
    var user: User? = null
    val canGrabTimestamp: Long = jsonData.optLong("canGrabTimestamp")
    val coinAmount: Int = jsonData.optInt("coinAmount")

    init {
        redPacketId = jsonData.optString("redPacketId")
    }
}
