/*
 * Maps a red-packet open reply onto nullable fields. It accepts a null tag and null JSON, so it
 * can also be built as a sub-model, as TorviLinCheckResultEvent does.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TorviLinOpenResultEvent(requestTag: Any?, jsonData: JsonData?) : BaseJsonEvent(requestTag, jsonData), Serializable {

    /**
     * With null jsonData, each of these safe-call reads yields null instead of throwing.
     */
    val result: Boolean? = jsonData?.optBoolean("result")
    val amount: String? = jsonData?.optString("amount")
    val message: String? = jsonData?.optString("message")
    val flag: Int? = jsonData?.optInt("flag")
    val redPacketType: String? = jsonData?.optString("redPacketType")
    val redPacketId: String? = jsonData?.optString("redPacketId")
    val sendMsg: String? = jsonData?.optString("sendMsg")
    /**
     * The nested sendUserInfo object goes to User.fromJson, and that call is made even when
     * jsonData is null.
     */
    val sendUserInfo: User? = User.fromJson(jsonData?.optJson("sendUserInfo"))

    /**
     * Values expected in flag; 4 and 5 have no constant here.
     */
    companion object {
        const val FLAG_OVERDUE: Int = 0 // 已经过期
        const val FLAG_EXPIRED: Int = 1 // 已经过期
        const val FLAG_OVER: Int = 2 // 已经领取完了
        const val FLAG_TAKEN: Int = 3 // 已经领取过了
        const val FLAG_NOT_START: Int = 6 // 未开始
        const val FLAG_NOT_FOCUS: Int = 7 // 未关注
    }
}
