/*
 * Maps a chatroom gift request's outcome onto events: the reply's "data" object becomes a
 * ChatroomGiveGiftAndSendMessageEvent tagged with the request tag and chatId, and a failure
 * becomes an ErrorMessageEvent carrying the same tag.
 */
package com.obvovik.lanling.feature.gift.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GiveChatroomGiftHandler(requestTag: Any, chatId: String)
    : RequestDefaultHandler<ChatroomGiveGiftAndSendMessageEvent, JsonData>() {

    private val requestTag: Any
    private val chatId: String

    init {
        this.requestTag = requestTag
        this.chatId = chatId
    }

    override fun processOriginData(originData: JsonData): ChatroomGiveGiftAndSendMessageEvent {
        return ChatroomGiveGiftAndSendMessageEvent(requestTag, originData.optJson("data"), chatId)
    }

    /**
     * Nothing is posted if no event was produced.
     */
    override fun onRequestFinish(event: ChatroomGiveGiftAndSendMessageEvent?) {
        event?.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // The message is null if failData or its exception is null.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
