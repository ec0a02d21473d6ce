package com.obvovik.lanling.feature.gift

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.gift.data.GiveFamilyGiftHandler

/**
 * Gift sheet of a family chat; the gift is given in the family ("family_id") and shown in its chat.
 */
class FamilyChatGiftBottomSheetDialog : GiftBottomSheetDialog() {

    override fun relationId(): String = arguments?.getString("family_id") ?: ""

    override fun createGiveRequest(): JsonEventRequest<*> =
        JsonEventRequest(requestTag, FamilyGiveGiftAndSendMessageEvent::class.java).apply {
            requestHandler = GiveFamilyGiftHandler(requestTag, arguments?.getString("chat_id") ?: "")
        }

    companion object {
        fun show(fragmentManager: FragmentManager, chatId: String, familyId: String, user: User?,
                 from: String? = "family", isMale: Boolean? = null) {
            val dialog = FamilyChatGiftBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                putString("chat_id", chatId)
                putString("family_id", familyId)
                putSerializable("user", user)
                putString("from", from ?: "family")
            }
            dialog.show(fragmentManager, "FamilyChatGiftBottomSheetDialog")
        }
    }
}
