/*
 * Extends LoginEvent, so the full login handling runs first, then openId, name and avatar are read
 * from the nested "user" object.
 */
package com.obvovik.lanling.event.login

import `in`.srain.cube.request.JsonData

class WechatLoginEvent(tag: Any, jsonData: JsonData) : LoginEvent(tag, jsonData) {
    val openId: String?
    val name: String?
    val avatar: String?

    init {
        openId = jsonData.optJson("user").optString("openId")
        name = jsonData.optJson("user").optString("name")
        avatar = jsonData.optJson("user").optString("avatar")
    }
}
