/*
 * Queues the two server calls for a red packet: a check and an open. Each call builds a request
 * for its own event type and URL, adds the redPacketId query and hands the response to a handler
 * built with the caller's requestTag, so the caller can match the result event to itself. The two
 * calls are independent; nothing here orders them or keeps state between them.
 */
package app.room.enter

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.feature.room.data.CheckRedPacketHandler
import com.obvovik.lanling.feature.room.data.OpenRedPacketHandler

class RedPacketChecker {

    companion object {
        /**
         * Queues the check for redPacketId; CheckRedPacketHandler handles the response using
         * requestTag.
         */
        fun checkRedPacket(
            requestTag: Any,
            redPacketId: String
        ) {
            val builder = RequestBuilder.ofEvent(TorviLinCheckResultEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.LANLING_RED_PACKET_CHECK)
            builder.requestData.addQueryData("redPacketId", redPacketId)
            builder.request.setRequestHandler(CheckRedPacketHandler(requestTag))
            builder.request.enqueue()
        }

        /** Queues the open request for redPacketId; the result comes back as a TorviLinOpenResultEvent tagged requestTag. */
        fun openRedPacket(requestTag: Any, redPacketId: String?, roomId: String?) {
            val builder = RequestBuilder.ofEvent(TorviLinOpenResultEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.OPEN_RED_PACKET_URL)
            builder.requestData.addQueryData("redPacketId", redPacketId)
            // roomId is sent only when it is given.
            if (roomId != null) builder.requestData.addQueryData("roomId", roomId)
            builder.request.setRequestHandler(OpenRedPacketHandler(requestTag))
            builder.request.enqueue()
        }
    }
}
