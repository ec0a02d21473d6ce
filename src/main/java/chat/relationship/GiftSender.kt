/*
 * Sends a gift request to GIVE_GIFT, with otherUid, heart, isCheapGift and from as query values.
 * The request is built with the caller's requestTag and is typed to DRGiveGiftEvent.
 */
package chat.relationship

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.relationship.DRGiveGiftEvent

object GiftSender {
    @JvmStatic
    fun sendHeartGift(requestTag: Any, otherUid: String, heartText: String, isCheapGift: Boolean, from: String) {
        val jsonEventRequest = JsonEventRequest<DRGiveGiftEvent>(requestTag, DRGiveGiftEvent::class.java)
        val data = jsonEventRequest.requestData
        data.setRequestUrl(ApiUrls.GIVE_GIFT)
        data.addQueryData("otherUid", otherUid)
        data.addQueryData("heart", heartText)
        data.addQueryData("isCheapGift", isCheapGift)
        data.addQueryData("from", from)
        jsonEventRequest.enqueue()
    }
}
