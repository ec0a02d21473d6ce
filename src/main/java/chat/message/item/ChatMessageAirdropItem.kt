/*
 * Wraps an airdrop chat message, reading id, product name, icon and open flag from the
 * gift_airdrop object in attrs and building a 112×112 dp image request for the icon;
 * getMessageType returns 1029.
 */
package chat.message.item

import app.input.state.ChatMessage
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData

class ChatMessageAirdropItem(message: ChatMessage) : ChatMessageItem(message) {

    /**
     * Property initializers run in declaration order before init, so airdropIcon is already set
     * when the image request is built.
     */
    val airdropData: JsonData = attrs.optJson("gift_airdrop")
    val airdropId: String = airdropData.optString("id")
    val airdropProductName: String? = airdropData.optString("airdropProductName")
    val airdropIcon: String? = airdropData.optString("airdropIcon")
    val isOpen:Boolean = airdropData.optBoolean("isOpen")
    val image: ImageRequestConfig

    init {
        val requestBuilder = ImageRequestConfig.Builder()
        requestBuilder.setWidthInDP(112)
        requestBuilder.setHeightInDP(112)
        requestBuilder.setUrl(airdropIcon)
        image = requestBuilder.build()
    }


    override fun getMessageType(): Int =
            1029
}
