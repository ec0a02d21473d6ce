/*
 * Wraps the "data" object of a send-join red packet reply into a SendRedPacketEvent tagged with
 * the family id, which onRequestFinish then posts.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SendJoinRedPacketHandler(
    private val requestTag: Any,
    private val familyId: String
) : RequestDefaultHandler<SendRedPacketEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // A failed request posts an ErrorMessageEvent with the request tag and the exception
        // message, which is null if none is available.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: SendRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): SendRedPacketEvent =
        SendRedPacketEvent(
            requestTag, originData.optJson("data"),
            familyId
        )
}
