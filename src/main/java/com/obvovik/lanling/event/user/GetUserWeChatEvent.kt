/*
 * Holds the "wechat" string in a mutable property that can also be read through an explicit
 * getter.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetUserWeChatEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    var wechat: String? = jsonData.optString("wechat")

    /**
     * JvmName renames this getter on the JVM, because the property already generates a getWechat
     * method and the two would otherwise clash.
     */
    @JvmName("wechatText")
    fun getWechat(): String? = wechat
}
