/*
 * Turns the payment account response into three withdrawal channels, ali, wechat and bank card,
 * each read from its own sub-object. For each channel it keeps the raw JSON and a selected flag.
 * It also builds a payload map that renames the account fields to that channel's keys. It then
 * bundles a type tag, the raw JSON and the payload into a WithDrawInfo. protocolAccepted is read
 * from the top level.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import `in`.srain.cube.request.JsonData

class CoinPayAccountEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val aliJson: JsonData
    val wechatJson: JsonData
    val bankCardJson: JsonData

    val aliPayload: JsonData
    val wechatPayload: JsonData
    val bankPayload: JsonData

    val aliSelected: Boolean
    val wechatSelected: Boolean
    val bankSelected: Boolean
    val protocolAccepted:Boolean
    var alipayAccount: WithdrawBindInfoActivity.WithDrawInfo?
    var wechatAccount: WithdrawBindInfoActivity.WithDrawInfo?
    var bankAccount: WithdrawBindInfoActivity.WithDrawInfo?


    init {
        aliJson = jsonData.optJson("alipay")
        wechatJson = jsonData.optJson("wechat")
        bankCardJson = jsonData.optJson("bankCard")

        aliPayload = JsonData.newMap()
        wechatPayload = JsonData.newMap()
        bankPayload = JsonData.newMap()

        aliSelected = aliJson.optBoolean("selected")
        wechatSelected = wechatJson.optBoolean("selected")
        bankSelected = bankCardJson.optBoolean("selected")

        protocolAccepted =  jsonData.optBoolean("protocolAccepted")

        // Each payload takes its value from its channel's "accountNo". Only wechat adds a second
        // entry, nick_name, taken from "wechatName".
        aliPayload.put("account_name", aliJson.optString("accountNo"))

        wechatPayload.put("open_id", wechatJson.optString("accountNo"))
        wechatPayload.put("nick_name", wechatJson.optString("wechatName"))

        bankPayload.put("account_num", bankCardJson.optString("accountNo"))


        // The payloads are filled above before they are passed in here. These fields are var, so
        // callers may replace them or set them to null later.
        alipayAccount = WithdrawBindInfoActivity.WithDrawInfo("ali_pay", aliJson, aliPayload)
        wechatAccount = WithdrawBindInfoActivity.WithDrawInfo("wechat_pay", wechatJson, wechatPayload)
        bankAccount = WithdrawBindInfoActivity.WithDrawInfo("bank_card", bankCardJson, bankPayload)
    }
}
