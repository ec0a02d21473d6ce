/*
 * Handles the reply to an opening request for a red packet. The reply's "data" object becomes an
 * OpenRedPacketEvent carrying the user, message id and from value given at construction, and
 * onRequestFinish posts that event.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class OpenRedPacketHandler(
    private val requestTag: Any,
    private val user: User,
    private val messageId: String,
    private val from: String
) : RequestDefaultHandler<OpenRedPacketEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // Failures post a generic ErrorMessageEvent instead. Its text is the exception message, or
        // null when failData or its exception is null.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: OpenRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): OpenRedPacketEvent =
        OpenRedPacketEvent(
            requestTag,
            originData.optJson("data"),
            user,
            messageId,
            from
        )
}
