/*
 * Exposes a red packet's title, id and type from attrs for message type 1020.
 */
package app.chat.message.item2

import app.input.state.ChatMessage
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

class RedPacketMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val title: String? = attrs.optString("title")
    val redPacketId: String? = attrs.optString("red_packet_id")

    /**
     * Any exception thrown by RedPacketModel here stops the item from being built.
     */
    init {
        // the model is built from the attrs but not kept
        RedPacketModel(attrs.optJson("red_packet_info"))
    }

    val redPacketType: String? = attrs.optString("red_packet_type")

    override fun getMessageType(): Int {
        return 1020
    }
}
