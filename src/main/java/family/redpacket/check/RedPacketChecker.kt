/*
 * Starts a server check on a red packet identified by redPacketId and source. The result is
 * handled by CheckRedPacketCallback, which receives the tag, message id, user, title and packet
 * id.
 */
package family.redpacket.check

import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.CheckRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.CheckRedPacketCallback
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls

object RedPacketChecker {
    fun checkRedPacket(requestTag: Any, redPacketId: String, messageId: String, user: User, title: String, from:String) {
        RequestBuilder.get(CheckRedPacketEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.RED_PACKET_CHECK)
            requestData.addQueryData("redPacketId", redPacketId)
            requestData.addQueryData("from", from)
            // Only redPacketId and from go to the server; the other values stay with the callback
            // for handling the reply.
            request.setRequestHandler(CheckRedPacketCallback(requestTag, messageId, user, title, redPacketId))
            request.enqueue()
        }
    }
}
