/*
 * Maps each chat message type code to the holder class that renders it, on one DataAdapter. Codes
 * below 1000 are listed first, on their own. Codes from 1001 up mostly come in pairs: the odd code
 * is the send form and the next even code is the receive form of the same kind, such as 1001 and
 * 1002 for text. Every call passes null as the second argument. The last argument is a small
 * integer chosen per type.
 */
package app.chat.item

import app.chat.message.receive.video.ChatReceiveAirdropGiftItem
import app.chat.message.receive.video.ChatReceiveAudioItem
import app.chat.message.receive.video.ChatReceiveCallItem
import app.chat.message.receive.video.ChatReceiveDiceItem
import app.chat.message.receive.video.ChatReceiveGamePanelItem
import app.chat.message.receive.video.ChatReceiveGifItem
import app.chat.message.receive.video.ChatReceiveImageItem
import app.chat.message.receive.video.ReceiveGiftHolder
import app.chat.message.receive.video.ReceiveImageHolder
import app.chat.message.receive.video.ReceiveIntimacyHolder
import app.chat.message.receive.video.ReceiveRedPacketHolder
import app.chat.message.receive.video.ReceiveShareRoomHolder
import app.chat.message.receive.video.ReceiveTextHolder
import app.chat.message.receive.video.ReceiveVideoItem
import app.chat.message.send.ChatSendAudioHolder
import app.chat.message.send.ChatSendCallHolder
import app.chat.message.send.ChatSendDiceHolder
import app.chat.message.send.ChatSendGameImageHolder
import app.chat.message.send.ChatSendGamePanelHolder
import app.chat.message.send.ChatSendGifHolder
import app.chat.message.send.ChatSendGiftAirdropHolder
import app.chat.message.send.ChatSendGiftHolder
import app.chat.message.send.SendImageItem
import app.chat.message.send.SendIntimacyRelationItem
import app.chat.message.send.SendRedPacketItem
import app.chat.message.send.SendShareRoomItem
import app.chat.message.send.SendTextItem
import app.chat.message.send.SendVideoItem
import app.chat.message.item.message.ChatMessageItem
import com.obvovik.lanling.feature.chat.viewholder.ChatMessageTacitQuestionViewHolder
import app.list.DataAdapter

/**
 * Registers every type straight onto the given adapter through with(adapter), so each register
 * call below targets that adapter. Calling it twice on the same adapter repeats every registration
 * with the same codes.
 */
fun registerTypes(adapter: DataAdapter<ChatMessageItem>) {
    with(adapter) {
        // The last argument is 10 for almost every type. The exceptions are 13, 15 and 16, which
        // pass 5, and 12 and 14, which pass 1.
        register(0, null, SimpleAdminMessageViewHolder::class.java, 10)
        register(1, null, AdminMessageViewHolder::class.java, 10)
        register(10, null, TimeMessageViewHolder::class.java, 10)
        register(11, null, ChatGameQuestionItem::class.java, 10)
        // Type 12 uses UserCardViewHolder, which picks between two card layouts when its view is
        // created.
        register(12, null, UserCardViewHolder::class.java, 1)
        register(13, null, IntimacyUpgradeItem::class.java, 5)
        register(14, null, SyngeneticFateViewHolder::class.java, 1)
        register(15, null, IntimacyUpgradeViewHolder::class.java, 5)
        register(16, null, ImageTextCardItem::class.java, 5)

        // send
        register(1001, null, SendTextItem::class.java, 10)
        register(1003, null, SendImageItem::class.java, 10)
        register(
            1015,
            null,
            ChatSendGameImageHolder::class.java,
            10
        )
        register(
            1017,
            null,
            ChatSendGamePanelHolder::class.java,
            10
        )
        // The send codes are not registered in numeric order: 1015 and 1017 come before 1005.
        // Every odd code from 1001 to 1031 except 1027 appears once.
        register(1005, null, ChatSendAudioHolder::class.java, 10)
        register(1011, null, SendVideoItem::class.java, 10)
        register(1007, null, ChatSendGiftHolder::class.java, 10)
        register(1009, null, ChatSendCallHolder::class.java, 10)
        register(1013, null, ChatSendDiceHolder::class.java, 10)
        register(1019, null, SendRedPacketItem::class.java, 10)
        register(1021, null, ChatSendGifHolder::class.java, 10)
        register(1023, null, SendShareRoomItem::class.java, 10)
        // Send code 1025 and receive code 1026 map to the same holder class,
        // ChatMessageTacitQuestionViewHolder.
        register(1025, null, ChatMessageTacitQuestionViewHolder::class.java, 10)
        register(1029, null, ChatSendGiftAirdropHolder::class.java, 10)

        register(
            1031,
            null,
            SendIntimacyRelationItem::class.java,
            10
        )


        // receive
        register(1002, null, ReceiveTextHolder::class.java, 10)
        // Each receive code is the matching send code plus one. For example, send image 1003 pairs
        // with receive image 1004, and send video 1011 pairs with receive video 1012.
        register(1004, null, ReceiveImageHolder::class.java, 10)
        register(1016, null, ChatReceiveImageItem::class.java, 10)
        register(1018, null, ChatReceiveGamePanelItem::class.java, 10)
        register(1006, null, ChatReceiveAudioItem::class.java, 10)
        register(1012, null, ReceiveVideoItem::class.java, 10)
        register(1008, null, ReceiveGiftHolder::class.java, 10)
        register(1010, null, ChatReceiveCallItem::class.java, 10)
        register(1014, null, ChatReceiveDiceItem::class.java, 10)
        register(
            1020,
            null,
            ReceiveRedPacketHolder::class.java,
            10
        )
        register(
            1022,
            null,
            ChatReceiveGifItem::class.java,
            10
        )

        register(
            1024,
            null,
            ReceiveShareRoomHolder::class.java,
            10
        )
        register(
            1026,
            null,
            ChatMessageTacitQuestionViewHolder::class.java,
            10
        )
        // 1028 has no odd send partner, because 1027 is not registered anywhere above.
        register(1028, null, LeadYouJoinFamilyItem::class.java, 10)
        register(
            1030,
            null,
            ChatReceiveAirdropGiftItem::class.java,
            10
        )

        register(
            1032,
            null,
            ReceiveIntimacyHolder::class.java,
            10
        )
    }
}

/** The message item types of a chat list, registered in one call. */
object ChatMessageRegistry {
    /**
     * Delegates to registerTypes, so both entry points register exactly the same set of codes.
     */
    fun register(adapter: DataAdapter<ChatMessageItem>) = registerTypes(adapter)
}
