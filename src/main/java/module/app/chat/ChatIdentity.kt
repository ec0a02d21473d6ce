package module.app.chat

import app.im.log.ChatToken

/** The single chat with a user, named by the user's uid. */
class ChatIdentity private constructor(private val uid: String) {
    fun toChatId(): String = ChatToken.forUid(uid).id

    companion object {
        fun of(uid: String) = ChatIdentity(uid)
    }
}
