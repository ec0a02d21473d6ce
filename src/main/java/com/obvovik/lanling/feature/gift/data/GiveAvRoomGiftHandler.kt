/*
 * Turns the reply to an AV room gift request into an event: processOriginData wraps the reply's
 * "data" object with the request tag and relation id, and onRequestFinish posts it, while a failed
 * request posts an ErrorMessageEvent under the same tag.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.AvroomGiveGiftAndSendMessageEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveAvRoomGiftHandler(requestTag: Any, relationId: String) : RequestDefaultHandler<AvroomGiveGiftAndSendMessageEvent, JsonData>() {

    private val requestTag: Any
    private val relationId: String

    init {
        this.requestTag = requestTag
        this.relationId = relationId
    }

    override fun processOriginData(originData: JsonData): AvroomGiveGiftAndSendMessageEvent {
        return AvroomGiveGiftAndSendMessageEvent(requestTag, originData.optJson("data"), relationId)
    }

    override fun onRequestFinish(event: AvroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun onRequestFail(failData: FailData?) {
        // The base failure handling runs first; the posted message is null when failData or its
        // exception is missing.
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
