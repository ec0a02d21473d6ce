/*
 * Parses the withdraw page reply into the withdrawable balance, the offered withdraw amounts, and
 * payee details along with payOption and openId; canWithdraw is the only var, so it can be changed
 * after parsing.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.BaseJsonEvent
import app.invite.earning.model.CountItem
import `in`.srain.cube.request.JsonData

class InviteWithdrawIndexEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    var canWithdraw: Double
    val withdrawList: List<CountItem>
    val share: String
    val name: String
    val account: String
    val payOption: Boolean
    val openId: String

    init {
        canWithdraw = jsonData.optDouble("canWithdraw")
        // withdrawList arrives as integers, and each one is wrapped in a CountItem in the same
        // order, so [10, 50] yields two items.
        val list = jsonData.optJson("withdrawList").asList<Int>()
        withdrawList = list.map { CountItem(it) }
        share = jsonData.optString("share")
        name = jsonData.optString("name")
        account = jsonData.optString("account")
        payOption = jsonData.optBoolean("payOption")
        openId = jsonData.optString("openId")
    }
}
