/*
 * Exposes the airdrop gift stored under "gift_airdrop" in attrs as id, name, icon and open flag,
 * plus a 112×112 dp image request for the icon; message type 1030 selects its view.
 */
package app.chat.message.item2

import app.image.ImageRequestConfig
import app.input.state.ChatMessage
import `in`.srain.cube.request.JsonData

class AirdropMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val airdropInfo: JsonData = attrs.optJson("gift_airdrop")
    val airdropId: String = airdropInfo.optString("id")
    val airdropName: String? = airdropInfo.optString("airdropProductName")
    val airdropIcon: String? = airdropInfo.optString("airdropIcon")
    val isOpen: Boolean = airdropInfo.optBoolean("isOpen")

    /**
     * Reads airdropIcon, so it must stay below that field, because Kotlin initializes properties
     * in declaration order.
     */
    val airdropImage: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(112)
        setHeightInDP(112)
        setUrl(airdropIcon)
    }.build()

    override fun getMessageType(): Int {
        return 1030
    }
}
