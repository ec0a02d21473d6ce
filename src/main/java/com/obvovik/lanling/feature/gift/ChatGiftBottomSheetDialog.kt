/*
 * Opens the shared gift sheet for one chat partner. The give request is a plain
 * GiveGiftAndSendMessageEvent with no extra handler, and relationId and receiverUids keep the base
 * defaults: an empty relation and the "user" argument's uid.
 */
package com.obvovik.lanling.feature.gift

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent

/**
 * Gift sheet of a one-to-one chat; the give event sends the gift messages to the receiver.
 */
class ChatGiftBottomSheetDialog : GiftBottomSheetDialog() {

    override fun createGiveRequest(): JsonEventRequest<*> =
        JsonEventRequest(requestTag, GiveGiftAndSendMessageEvent::class.java)

    companion object {
        fun show(fragmentManager: FragmentManager, user: User, from: String) {
            val dialog = ChatGiftBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                // GiftBottomSheetDialog.setupViews reads these keys back into user and from.
                putSerializable("user", user)
                putString("from", from)
            }
            dialog.show(fragmentManager, "ChatGiftBottomSheetDialog")
        }
    }
}
