/*
 * Extends the shared gift sheet for rooms. The arguments pick a live-room, chat-room or voice-room
 * mode, and each mode chooses the give event, its handler and the relationId. Only chat-room mode
 * shows the receiver picker. Its choice arrives on the bus as GiftReceiversChosenEvent and
 * replaces the single "user" receiver in receiverUids. The two show helpers set only "chat_id",
 * "room_id", "user" and "from"; they never set "gift_panel_type" or "live_id".
 */
package com.obvovik.lanling.feature.gift

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chatroom.gift.GiftReceiversChosenEvent
import com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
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

    /**
     * Live rooms use "live_id"; chat rooms and voice rooms both use "room_id". A missing key gives
     * an empty string, which is then sent as relationId.
     */
    override fun relationId(): String =
        arguments?.getString(if (isLiveRoom()) "live_id" else "room_id") ?: ""

    /** The chat room's receivers picked in ChatroomGiftReceiverChooseActivity, else the "user" argument. */
    private var receivers: List<User> = emptyList()

    /**
     * Chosen users with uids 12 and 34 give "12,34". With nothing chosen, the base falls back to
     * the "user" argument's uid.
     */
    override fun receiverUids(): String =
        if (receivers.isEmpty()) super.receiverUids() else receivers.joinToString(",") { it.uid }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        // Live rooms, and voice rooms (which have no "chat_id"), keep the base view without the
        // picker or its bus handler.
        if (isLiveRoom() || arguments?.getString("chat_id") == null) return
        val receiverView = view.findViewById<TextView>(R.id.giftReceiver)
        receiverView.visibility = View.VISIBLE
        CommonUtils.setOnClickListener(receiverView) {
            // The picker gets the room_id as its "chatroom_id". Its answer comes back through the
            // bus handler below, not as an activity result.
            startActivity(Intent(requireContext(), ChatroomGiftReceiverChooseActivity::class.java).putExtra("chatroom_id", relationId()))
        }
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftReceiversChosenEvent) {
                receivers = event.receivers
                // Names are joined with "、" for display only; the uids sent with the gift come
                // from receivers.
                receiverView.text = receivers.joinToString("、") { it.name }
            }
        })
    }

    private fun isLiveRoom() = arguments?.getString("gift_panel_type") == "liveroom"

    /**
     * Branch order matters here. The liveroom type wins even when "chat_id" is set, and a null
     * "chat_id" falls through to the voice-room case.
     */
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
                // In voice-room mode relationId is the "room_id" value, and that is what the
                // handler receives.
                requestHandler = GiveAvRoomGiftHandler(requestTag, relationId())
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String = ChatroomGiftBottomSheetDialog::class.java.simpleName

        fun show(fragmentManager: FragmentManager, roomId: String, user: User?) {
            // This voice-room entry stores a null "chat_id", which selects the voice-room branch,
            // and uses from "room".
            show(fragmentManager, null, roomId, user, "room")
        }

        /**
         * from defaults to "chatroom". A non-null chatId selects chat-room mode unless the
         * arguments also mark a live room.
         */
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
