/*
 * Result of a send-red-packet request, parsed from a JSON response. Several getters are aliases:
 * canSend and isSuccess both return result, errorType returns code, and message and
 * errorCodeMessage both return the same nested UserBalance.
 */
package com.obvovik.lanling.feature.family.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class SendRedPacketModel(jsonData: JsonData) {

    val success = jsonData.optBoolean("result") //是否成功
    val redPacketId = jsonData.optString("redPacketId") //红包id
    val title = jsonData.optString("title") //发红包标题
    val from = jsonData.optString("from") //红包来源
    val userBalance = UserBalance(jsonData.optJson("userBalance")) //用户余额
    val flag = jsonData.optInt("flag")
    val redPacketType = jsonData.optString("redPacketType") //红包类型
    /**
     * Read as a long from canGrabTimestamp.
     */
    val canGrabTimestamp = jsonData.optLong("canGrabTimestamp")
    val code = jsonData.optInt("code") //失败原因，5 为金币不足
    val canSend: Boolean get() = success
    val isSuccess: Boolean get() = success
    val errorType: Int get() = code
    /** The balance shown when the coins are not enough. */
    val message: UserBalance get() = userBalance
    val errorCodeMessage: UserBalance get() = userBalance

    /**
     * Serializable, unlike the enclosing model. All three balances are read as longs.
     */
    class UserBalance(jsonData: JsonData) : Serializable {
        val allBalance = jsonData.optLong("allBalance")//总资产
        val feeBalance = jsonData.optLong("feeBalance")
        val freeBalance = jsonData.optLong("freeBalance")//免费额度
    }
}
