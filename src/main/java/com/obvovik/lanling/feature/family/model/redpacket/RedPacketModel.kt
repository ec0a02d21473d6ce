package com.obvovik.lanling.feature.family.model.redpacket

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * State of one red packet for the current user. result tells whether it was already grabbed;
 * flag is the open outcome (0, 3: got amount; 4: not a member).
 */
class RedPacketModel(jsonData: JsonData) : Serializable {
    val result: Boolean = jsonData.optBoolean("result")
    val flag: Int = jsonData.optInt("flag")
    val message: String = jsonData.optString("message")
    val amount: Int = jsonData.optInt("amount")
}
