/*
 * Parses a gift-sending prompt from one JSON response when constructed. It yields display strings,
 * including a rich-text button label, along with free and sent flags, a PrivilegeBean list and a
 * nested RelationOptimize object. Every value is fixed once the event exists.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize

import `in`.srain.cube.request.JsonData

class DRSendGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val title: String = jsonData.optString("title")

    val giftName: String = jsonData.optString("giftName")

    val giftIcon: String = jsonData.optString("giftIcon")
    /**
     * The key is giftAnimkey, with a lowercase k.
     */
    val giftAnimKey: String = jsonData.optString("giftAnimkey")
    val heart: String = jsonData.optString("heart")
    val buttonContent: String = jsonData.optString("buttonContent")
    val buttonContentHtml: String = jsonData.optString("buttonContentHtml") // 富文本按钮
    val free = jsonData.optBoolean("free")
    val sendGift = jsonData.optBoolean("sendGift")// 是否送出礼物
    val privilegeList: List<PrivilegeBean> = jsonData.optJson("privilegeList").asList { o: JsonData -> PrivilegeBean(o) }
    /**
     * The nested retainGift JSON is passed straight to RelationOptimize to parse.
     */
    val retainGift = RelationOptimize(jsonData.optJson("retainGift"))
}
