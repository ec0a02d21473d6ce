/*
 * Response event that reads openId and name from the nested wechatUser object; each field looks
 * that object up again.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class WechatWithdrawEvent(tag: Any, jsonData: JsonData) : BaseJsonEvent(tag, jsonData) {
    val openId: String = jsonData.optJson("wechatUser").optString("openId")
    val name: String = jsonData.optJson("wechatUser").optString("name")

}
