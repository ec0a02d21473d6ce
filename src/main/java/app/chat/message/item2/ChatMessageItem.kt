package app.chat.message.item2

import app.user.UserManager
import app.image.AvatarRequest
import app.input.session.ChatSessionManager
import app.input.state.ChatMessage
import app.input.state.MessageTypes
import com.obvovik.base.model.User

abstract class ChatMessageItem<out M : ChatMessage>(message: M) : app.chat.message.item.message.ChatMessageItem(message) {
    
    /**
     * Type 5 gives 0; a type outside MessageTypes.types gives 1 if chatId is in
     * ChatSessionManager.ids; otherwise type 8 gives 3, anything else 2.
     */
    val chatType: Int = (when (message.type) {
        5 -> 0
        !in MessageTypes.types -> when (message.chatId) { 
            in ChatSessionManager.ids -> 1
            else -> if (message.type == 8) 3 else 2
        }
        8 -> 3
        else -> 2
    })

    open val user: User
        get() = sender

    val sender: User = UserManager.instance.ensureAndGetUser(message.senderUid)

    /**
     * This reads the open user, so a subclass override of user runs while this constructor is
     * still executing.
     */
    val remark: String = user.remark

    val avatarOptions = AvatarRequest.Builder().apply {
        setUserAvatarFit(user, 40)
    }.build()

    override fun getViewType(): Int = getMessageType()

    abstract override fun getMessageType(): Int
}
