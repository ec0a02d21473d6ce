/*
 * Exposes a gift parsed from the response JSON and also runs side effects in its constructor. It
 * may log an analytics bundle, and it always sends an intimacy-gift chat message to the gift's
 * recipient. Because of this, every new instance sends another message, so constructing one is
 * never a passive parse.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.im.log.ChatToken

import app.chat.send.ImMessageBuilder

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class DRGiveGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val from: String = jsonData.optString("from")
    val feeCoin = jsonData.optInt("feeCoin", 0)
    val freeCoin = jsonData.optInt("freeCoin", 0)
    val gift: NormalGift = NormalGift(0, jsonData).apply {
        this.isRequester = true
        // The ?. call skips marking when the gift has no next model.
        this.nextModel?.isRequester = true
    }

    init {
        // Logging happens only when there is no next model; for example, feeCoin 30 and freeCoin
        // 20 log gift_price 50.
        if (gift.nextModel == null) {
            val bundle = CommonUtils.createBundleWrapper("chat_relation_gift_sent")
            // The one-touch flag is read when this event is constructed.
            CommonUtils.putStringParam(bundle, "source", if (ChatViewController.isOneTouch) "oneTouch" else "user")
            CommonUtils.putIntParam(bundle, "gift_price", feeCoin + freeCoin)
            CommonUtils.logBundleWrapper(bundle)
        }

        // 构建亲密礼物消息并发送给对方
        val chatToken = ChatToken.forUid(gift.toUid)
        val builder = ImMessageBuilder.create(chatToken, from)
        builder.type = 10116
        // The whole response JSON is attached to the message, not just the gift fields.
        builder.intimacyGiftJson = jsonData
        builder.sendLocalFiles()
    }
}
