package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/** Posts the ChatRoomBanUserEvent of a chat-room ban with the response's "data"; marked failed when the request fails. */
class BanChatRoomUserHandler(private val requestTag: Any) : RequestDefaultHandler<ChatRoomBanUserEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): ChatRoomBanUserEvent {
        return ChatRoomBanUserEvent(requestTag, originData.optJson("data"))
    }

    override fun onRequestFinish(event: ChatRoomBanUserEvent) {
        event.post()
    }

    override fun onRequestFail(failData: FailData?) {
        ChatRoomBanUserEvent(requestTag, JsonData.newMap()).fail(failData).post()
    }
}
