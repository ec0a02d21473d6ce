package app.chat.message.item2

import app.user.UserManager
import app.image.AvatarRequest
import app.input.state.ChatMessage
import app.input.state.MessageTypes
import com.obvovik.base.model.User
import im.chat.message.PendingMessageRegistry

abstract class ChatMessageItem<out M : ChatMessage>(message: M) : app.chat.message.item.message.ChatMessageItem(message) {
    
    /**
     * The send state shown on the item, from the message status: 5 (sent) gives 0; a status
     * outside MessageTypes.types gives 1 while the message is still pending; otherwise 8 gives 3,
     * anything else 2.
     */
    val chatType: Int = (when (message.status) {
        5 -> 0
        !in MessageTypes.types -> when (message.uniqueKey) { 
            in PendingMessageRegistry.pendingMessages -> 1
            else -> if (message.status == 8) 3 else 2
        }
        8 -> 3
        else -> 2
    })

    open val user: User
        get() = sender

    override val sender: User = UserManager.instance.ensureAndGetUser(message.senderUid)

    /**
     * This reads the open user, so a subclass override of user runs while this constructor is
     * still executing.
     */
    val remark: String = user.remark

    val avatarOptions = AvatarRequest.Builder().apply {
        setUserAvatarFit(this@ChatMessageItem.user, 40)
    }.build()

    override fun getViewType(): Int = getMessageType()

    abstract override fun getMessageType(): Int
}
