/*
 * Base for every chat list item built from a ChatMessage. At construction it looks up the
 * conversation and the session relation for the message's chat id and derives chat-kind flags from
 * them, which subclasses use to pick colours. Subclass property initializers can read attrs
 * because this class's initializers run first.
 */
package app.chat.message.item.message

import app.base.entity.Conversation
import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.input.state.relation.VendorSessionKey
import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData
import app.user.UserManager
import com.obvovik.base.model.User

abstract class ChatMessageItem(val message: ChatMessage) : ViewTypeItem {

    val conversation: Conversation? = ConversationManager.getConversation(message.chatToken.chatId)
    val roomInfo: VendorSessionKey? = SessionMappingCache.getRelation(message.chatToken.chatId)
    /**
     * True when there is neither a conversation nor a CHATROOM relation; otherwise true only for a
     * conversation of type SINGLE.
     */
    val isSingleChat: Boolean = if (conversation != null || (roomInfo != null && roomInfo!!.type == "CHATROOM")) {
        conversation != null && conversation.conversationType == "SINGLE"
    } else {
        true
    }
    val isFamilyOrGroup: Boolean = conversation != null && roomInfo != null && (roomInfo!!.type == "FAMILY" || roomInfo!!.type == "GROUP")
    val isChatRoom: Boolean = roomInfo != null && roomInfo!!.type == "CHATROOM"

    init {
        roomInfo != null && roomInfo!!.type == "LIVEROOM"
    }

    val payload: MessagePayload = message.payload

    val attrs: JsonData = payload.attrsCopy

    open val sender: User
        get() = UserManager.getInstance().ensureAndGetUser(message.senderUid)

    open fun getMessageType(): Int = payload.type

    override fun getViewType(): Int = getMessageType()

    /**
     * Equality and hash follow the wrapped message alone, so items of different subclasses
     * wrapping equal messages compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ChatMessageItem) {
            return false
        }
        return this.message.equals(obj.message)
    }

    override fun hashCode(): Int {
        return this.message.hashCode()
    }
}
