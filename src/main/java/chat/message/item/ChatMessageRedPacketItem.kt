/*
 * Wraps a red packet chat message. At construction it reads title, red_packet_id and
 * red_packet_type from attrs as strings and passes the red_packet_info object to RedPacketModel;
 * getMessageType returns 1019.
 */
package chat.message.item

import app.input.state.ChatMessage
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel
import `in`.srain.cube.request.JsonData

class ChatMessageRedPacketItem(message: ChatMessage) : ChatMessageItem(message) {

    val title: String?
    val redPacketId: String?
    val redPacketType: String?

    init {
        title = attrs.optString("title")
        redPacketId = attrs.optString("red_packet_id")
        val data: JsonData = attrs.optJson("red_packet_info")
        RedPacketModel(data)
        redPacketType = attrs.optString("red_packet_type")
    }

    override fun getMessageType(): Int {
        return 1019
    }
}
