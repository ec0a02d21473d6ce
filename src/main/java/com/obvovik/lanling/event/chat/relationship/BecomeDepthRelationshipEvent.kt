/*
 * Event built from one JSON response describing a relationship upgrade screen. It holds a title, a
 * left and a right avatar each with a send title and content, a button label with a click flag,
 * and an animation key. It also builds a privilege list and a gift list. Every value is read once,
 * when the event is constructed.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

/**
 * Each privilegeList entry becomes a PrivilegeBean, and each dynamicList entry becomes a
 * NormalGift created with 0 as its first argument.
 */
class BecomeDepthRelationshipEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * The key is spelled currentIncimacy and must match the response exactly, or the value comes
     * back empty.
     */
    val currentIntimacy = jsonData.optString("currentIncimacy")// 当前亲密度
    val title: String = jsonData.optString("title")
    val leftAvatar: String = jsonData.optString("leftAvatar")
    val leftSendTitle: String = jsonData.optString("leftSendTitle")
    val leftSendContent: String = jsonData.optString("leftSendContent")
    val rightAvatar: String = jsonData.optString("rightAvatar")
    val rightSendTitle: String = jsonData.optString("rightSendTitle")
    val rightSendContent: String = jsonData.optString("rightSendContent")
    val buttonContent: String = jsonData.optString("buttonContent")
    val buttonClickEnable = jsonData.optBoolean("buttonClickEnable")// 按钮是否可以点击

    // 特权列表
    val privilegeList: List<PrivilegeBean> = jsonData.optJson("privilegeList").asList { o: JsonData -> PrivilegeBean(o) }

    // 礼物列表
    val dynamicList: List<NormalGift> = CommonUtils.mapList(jsonData.optJson("dynamicList")) { rawData ->
        NormalGift(0, rawData)
    }

    /**
     * The two literals join into the key loveAnimkey, with a lowercase k, unlike the property
     * name.
     */
    val loveAnimKey: String = jsonData.optString("loveAnimke" + "y")
    val isSent = jsonData.optBoolean("isSent")
}
