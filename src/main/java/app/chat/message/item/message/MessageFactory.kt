/*
 * Turns a ChatMessage into the item that displays it. The class is chosen by two facts: whether
 * the current user sent the message, and whether it belongs to a chat room. Chat-room messages go
 * to the notice classes, whose getMessageType codes differ from the payload type (0 becomes -100,
 * 1000 becomes 2000, 1003 becomes 2001). Private-chat messages go to separate received or sent
 * classes for most payload types, with some types sharing one class on both sides. Any unlisted
 * type falls back to an unsupported item, so every payload type still yields an item.
 */
package app.chat.message.item.message

import app.user.UserSession
import app.input.state.ChatMessage
import chat.message.notice.AttributeMessage
import chat.message.notice.GiftMessage
import chat.message.notice.LevelChatMessage
import chat.message.notice.NotificationMessage
import chat.message.notice.TextMessage
import chat.message.notice.UnsupportedMessage
import app.chat.message.item2.GiftMessageItem as ReceivedGiftItem
import app.chat.message.item2.RoundImageMessageItem as ReceivedType10007Item
import app.chat.message.item2.TextMessageItem as ReceivedType1000Item
import app.chat.message.item2.ShareLinkMessageItem as ReceivedType10011Item
import app.chat.message.item2.MediaMessageItem as ReceivedType1001Item
import app.chat.message.item2.PictureMessageItem as ReceivedType1002Item
import app.chat.message.item2.CallMessageItem as ReceivedType1004Item
import app.chat.message.item2.FirstPictureMessageItem as ReceivedType1005Item
import app.chat.message.item2.VoiceMessageItem as ReceivedType1006Item
import app.chat.message.item2.UserCardMessageItem as ReceivedType10077Item
import app.chat.message.item2.ImageRewardMessageItem as ReceivedType1007Item
import app.chat.message.item2.GameInviteMessageItem as ReceivedType1009Item
import app.chat.message.item2.RedPacketMessageItem as ReceivedType1010Item
import app.chat.message.item2.AirdropMessageItem as ReceivedType10115Item
import app.chat.message.item2.IntimacyGiftMessageItem as ReceivedType10116Item
import app.chat.message.item2.ShareRoomMessageItem as Type10111Item
import chat.message.item.ChatMessageGiftItem as SentGiftItem
import chat.message.item.ChatMessageTextItem as SentType1000Item
import chat.message.item.ChatMessageImageItem as SentType1001Item
import chat.message.item.ChatMessageAudioItem as SentType1002Item
import chat.message.item.ChatMessageCallItem as SentType1004Item
import chat.message.item.ChatMessageVideoItem as SentType1005Item
import chat.message.item.ChatMessageVoiceItem as SentType1006Item
import app.chat.message.item.ChatMessageGifItem as SentType1007Item
import chat.message.item.ChatMessageGameItem as SentType1009Item
import chat.message.item.ChatMessageRedPacketItem as SentType1010Item
import chat.message.item.ChatMessageAirdropItem as SentType10115Item
import chat.message.item.ChatMessageIntimacyGiftItem as SentType10116Item

import app.chat.message.item.message.ChatMessageItem as MessageItem
import app.chat.message.item.message.ColoredTextItem as TextMessageItem
import app.chat.message.item.message.UserCardItem as Type3Item
import app.chat.message.item.message.TipQuestionItem as Type4Item
import app.chat.message.item.message.DefaultMessageItem as Type5Item
import app.chat.message.item.message.CardMessageItem as Type6Item
import app.chat.message.item.message.LinkCardItem as Type10008Item
import app.chat.message.item.message.TacitQuestionItem as Type10112Item
import app.chat.message.item.message.IntimacyUpgradeItem as Type10114Item
import app.chat.message.item.message.GuestGuideItem as Type10117Item
import app.chat.message.item.message.UnknownItem as UnsupportedItem

object MessageFactory {

    /**
     * isChatRoom defaults to false, so private-chat callers can omit it. The sender check runs
     * first, but both chat-room branches use the same table, so in a room the sender never changes
     * the result.
     */
    fun create(message: ChatMessage, isChatRoom: Boolean = false): MessageItem {
        // UserSession.isCurrentUser on the sender uid picks between the received and sent tables
        // for private chat.
        return if (!UserSession.isCurrentUser(message.senderUid)) {
            if (isChatRoom) {
                // Chat-room messages use the same items whoever sent them
                when (message.payload.type) {
                    // Chat-room items come from the notice package; payload types 0, 1, 1000, 1003
                    // and 10113 are the only ones with a dedicated room item, and everything else
                    // becomes UnsupportedMessage, which reports type 0.
                    0 -> NotificationMessage(message)
                    1 -> TextMessage(message)
                    1000 -> LevelChatMessage(message)
                    1003 -> GiftMessage(message)
                    10113 -> AttributeMessage(message)
                    else -> UnsupportedMessage(message)
                }
            } else {
                // Received private chat. Types 6, 1000 to 1007 received variants, 10007, 10008 and
                // 10077 are handled here; a type 3 message from another user has no entry and
                // becomes UnsupportedItem.
                when (message.payload.type) {
                    // Types 1, 4, 5, 10011, 10111, 10112, 10114 and 10117 map to the same class in
                    // both private-chat tables, so a change to one of those classes affects both
                    // sides.
                    1 -> TextMessageItem(message)
                    10011 -> ReceivedType10011Item(message)
                    10077 -> ReceivedType10077Item(message)
                    4 -> Type4Item(message)
                    5 -> Type5Item(message)
                    6 -> Type6Item(message)
                    1009 -> ReceivedType1009Item(message)
                    1010 -> ReceivedType1010Item(message)
                    10007 -> ReceivedType10007Item(message)
                    10008 -> Type10008Item(message)
                    10111 -> Type10111Item(message)
                    10112 -> Type10112Item(message)
                    1000 -> ReceivedType1000Item(message)
                    1001 -> ReceivedType1001Item(message)
                    1002 -> ReceivedType1002Item(message)
                    // Example: payload type 1003 from another user builds ReceivedGiftItem; the
                    // same payload from the current user builds SentGiftItem; in a chat room it
                    // builds GiftMessage, which reports 2001.
                    1003 -> ReceivedGiftItem(message)
                    1004 -> ReceivedType1004Item(message)
                    1005 -> ReceivedType1005Item(message)
                    1006 -> ReceivedType1006Item(message)
                    1007 -> ReceivedType1007Item(message)
                    10114 -> Type10114Item(message)
                    10115 -> ReceivedType10115Item(message)
                    10116 -> ReceivedType10116Item(message)
                    10117 -> Type10117Item(message)
                    else -> UnsupportedItem(message)
                }
            }
        } else if (isChatRoom) {
            when (message.payload.type) {
                0 -> NotificationMessage(message)
                1 -> TextMessage(message)
                1000 -> LevelChatMessage(message)
                1003 -> GiftMessage(message)
                10113 -> AttributeMessage(message)
                else -> UnsupportedMessage(message)
            }
        } else {
            // Messages sent by the current user
            when (message.payload.type) {
                1 -> TextMessageItem(message)
                // Type 10011 uses the received-side class even for the current user's own
                // messages.
                10011 -> ReceivedType10011Item(message)
                10111 -> Type10111Item(message)
                10112 -> Type10112Item(message)
                // Type 3 appears only in this table; types 6, 10007, 10008 and 10077 sent by the
                // current user have no entry here and become UnsupportedItem.
                3 -> Type3Item(message)
                4 -> Type4Item(message)
                5 -> Type5Item(message)
                1009 -> SentType1009Item(message)
                1010 -> SentType1010Item(message)
                1000 -> SentType1000Item(message)
                1001 -> SentType1001Item(message)
                1002 -> SentType1002Item(message)
                1003 -> SentGiftItem(message)
                1004 -> SentType1004Item(message)
                1005 -> SentType1005Item(message)
                1006 -> SentType1006Item(message)
                1007 -> SentType1007Item(message)
                10114 -> Type10114Item(message)
                10115 -> SentType10115Item(message)
                10116 -> SentType10116Item(message)
                10117 -> Type10117Item(message)
                else -> UnsupportedItem(message)
            }
        }
    }
}
