package com.obvovik.lanling.feature.gift

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.AvroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ChatroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.gift.data.GiveAvRoomGiftHandler
import com.obvovik.lanling.feature.gift.data.GiveChatroomGiftHandler
import com.obvovik.lanling.feature.gift.data.GiveLiveRoomGiftHandler

/**
 * Gift sheet of a voice room ("room_id"), a chat room ("chat_id" and "room_id") or, with
 * gift_panel_type "liveroom", a live room ("live_id").
 */
class ChatroomGiftBottomSheetDialog : GiftBottomSheetDialog() {

    override fun relationId(): String =
        arguments?.getString(if (isLiveRoom()) "live_id" else "room_id") ?: ""

    private fun isLiveRoom() = arguments?.getString("gift_panel_type") == "liveroom"

    override fun createGiveRequest(): JsonEventRequest<*> {
        val chatId = arguments?.getString("chat_id")
        return when {
            isLiveRoom() -> JsonEventRequest(requestTag, LiveroomGiveGiftAndSendMessageEvent::class.java).apply {
                requestHandler = GiveLiveRoomGiftHandler(requestTag)
            }
            chatId != null -> JsonEventRequest(requestTag, ChatroomGiveGiftAndSendMessageEvent::class.java).apply {
                requestHandler = GiveChatroomGiftHandler(requestTag, chatId)
            }
            else -> JsonEventRequest(requestTag, AvroomGiveGiftAndSendMessageEvent::class.java).apply {
                requestHandler = GiveAvRoomGiftHandler(requestTag, relationId())
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = ChatroomGiftBottomSheetDialog::class.java.simpleName

        fun show(fragmentManager: FragmentManager, roomId: String, user: User?) {
            show(fragmentManager, null, roomId, user, "room")
        }

        fun show(fragmentManager: FragmentManager, chatId: String?, roomId: String, user: User?, from: String = "chatroom") {
            val dialog = ChatroomGiftBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                putString("chat_id", chatId)
                putString("room_id", roomId)
                putSerializable("user", user)
                putString("from", from)
            }
            dialog.show(fragmentManager, TAG)
        }
    }
}
