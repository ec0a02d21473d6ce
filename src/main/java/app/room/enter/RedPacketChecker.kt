package app.room.enter

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.feature.room.data.CheckRedPacketHandler

class RedPacketChecker {

    companion object {
        /**
         * Only queues the request. The result comes back through the handler, which is given
         * requestTag so the caller can pick out its own result.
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
    }
}
