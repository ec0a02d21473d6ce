/*
 * Handles a live room gift request without any room or chat id: the reply's "data" object and the
 * request tag form the posted LiveroomGiveGiftAndSendMessageEvent, and a failure posts an
 * ErrorMessageEvent under the same tag.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveLiveRoomGiftHandler(requestTag: Any)
    : RequestDefaultHandler<LiveroomGiveGiftAndSendMessageEvent, JsonData>() {

    private val requestTag: Any

    init {
        this.requestTag = requestTag
    }

    override fun processOriginData(originData: JsonData): LiveroomGiveGiftAndSendMessageEvent {
        return LiveroomGiveGiftAndSendMessageEvent(requestTag, originData.optJson("data"))
    }

    override fun onRequestFinish(event: LiveroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    /**
     * The base handling runs before the error event is posted.
     */
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
