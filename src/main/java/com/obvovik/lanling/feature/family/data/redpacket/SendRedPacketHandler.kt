/*
 * Builds a SendRedPacketEvent from the reply's "data" object and the toOtherId passed in, and
 * posts it once the request finishes.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SendRedPacketHandler(
    private val requestTag: Any,
    private val toOtherId: String
) : RequestDefaultHandler<SendRedPacketEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // Failures go out as an ErrorMessageEvent keyed by requestTag rather than as a
        // SendRedPacketEvent. Through this handler, SendRedPacketEvent subscribers see only
        // replies that were processed.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: SendRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): SendRedPacketEvent =
        SendRedPacketEvent(
            requestTag,
            originData.optJson("data"),
            toOtherId
        )
}
