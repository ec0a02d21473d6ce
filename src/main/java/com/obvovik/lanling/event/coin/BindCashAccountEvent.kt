/*
 * Reads the bound withdrawal account from the "bindAccount" sub-object of the response into
 * read-only fields during init. success() then reports whether an account number came back.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BindCashAccountEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val accountJson: JsonData
    val accountNo: String?
    val accountType: String
    val certNo: String
    val phoneNum: String
    val realName: String
    val wechatName: String

    init {
        accountJson = jsonData.optJson("bindAccount")
        accountNo = accountJson.optString("accountNo")
        accountType = accountJson.optString("accountType")
        certNo = accountJson.optString("certNo")
        phoneNum = accountJson.optString("phoneNum")
        realName = accountJson.optString("wechatName")
        wechatName = accountJson.optString("wechatName")
    }

    /**
     * True only when accountNo is neither null nor blank, so a value of "  " or null gives false.
     */
    fun success(): Boolean {
        return !(accountNo == null || accountNo.isBlank())
    }
}
