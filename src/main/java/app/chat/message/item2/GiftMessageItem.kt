/*
 * Reads a gift's details from the "gift" object in attrs and builds a 60×60 dp image request for
 * its icon. The top-level "rewardInfo" attr is wrapped as a BadgeInfo; message type 1008.
 */
package app.chat.message.item2

import app.chat.message.item.message.BadgeInfo
import app.image.ImageRequestConfig
import app.input.state.ChatMessage
import `in`.srain.cube.request.JsonData

class GiftMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val giftInfo: JsonData = attrs.optJson("gift")
    val messageTitle: String = giftInfo.optString("messageTitle")
    val messageContent: String = giftInfo.optString("messageContent")
    val icon: String = giftInfo.optString("icon")
    val billId: String = giftInfo.optString("billId")
    /**
     * Defaults to "1" when the gift has no count, and is kept as a string.
     */
    val productCount: String = giftInfo.optString("productCount", "1")
    val giftName: String = giftInfo.optString("name")
    /**
     * Uses icon, so it must stay below that field.
     */
    val giftImage: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(60)
        setHeightInDP(60)
        setUrl(icon)
    }.build()
    val rewardInfo: BadgeInfo = BadgeInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int {
        return 1008
    }
}
