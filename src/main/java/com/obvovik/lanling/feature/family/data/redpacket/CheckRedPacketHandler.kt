/*
 * Turns the reply to a red packet check request into a CheckRedPacketEvent and posts it. The event
 * carries the message id, user, title and packet id given at construction, so subscribers can
 * match the result to its message.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CheckRedPacketHandler(
    private val requestTag: Any,
    private val messageId: String,
    private val user: User,
    private val title: String,
    private val redPacketId: String
) : RequestDefaultHandler<CheckRedPacketEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // On failure an event of the same type is still posted, marked failed and holding an empty
        // map, so listeners keep the packet context.
        CheckRedPacketEvent(requestTag, JsonData.newMap(), messageId, user, title, redPacketId).fail().post()
    }

    override fun onRequestFinish(event: CheckRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): CheckRedPacketEvent =
        CheckRedPacketEvent(
            requestTag,
            originData.optJson("data"),
            messageId,
            user,
            title,
            redPacketId
        )
}
