/*
 * Carries what a chat screen needs to open: token, title, user, type, flag and extra attributes.
 * The companion fromConversation builds a full model from a stored Conversation, looking up the
 * user and choosing the title by chat kind. The member fromConversation only sets the token on an
 * existing model. Several read-only aliases expose the same values under other names.
 */
package app.chat.message.item.intent

import android.text.TextUtils
import app.base.entity.Conversation
import app.user.UserManager
import app.im.log.ChatToken
import im.chat.message.ConversationManager
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class ChatIntentModel {

    /**
     * Must be assigned before getChatToken, mChatToken or toString run, because reading an
     * unassigned lateinit throws.
     */
    lateinit var chatToken: ChatToken

    @JvmName("chatTokenOf")
    fun getChatToken(): ChatToken = chatToken
    var chatTitle: String? = null
    var chatName: String? = ""
    var user: User? = null
    var conversationType: String? = null
    var emptyText: String = ""
    var attrs: JsonData? = null
    var flagged = false

    /** The chat room screen reads the token and title under these names. */
    val mChatToken: ChatToken get() = chatToken
    /**
     * A null chatTitle reads as an empty string here.
     */
    val mChatTitle: String get() = chatTitle ?: ""
    val mJsonData: JsonData? get() = attrs

    /** Points the model at the chat of chatToken. */
    fun fromConversation(chatToken: ChatToken) {
        this.chatToken = chatToken
    }

    fun isFamily(): Boolean {
        return TextUtils.equals(conversationType, "FAMILY")
    }

    val isFamily: Boolean
        @JvmName("isFamilyChat") get() = isFamily()

    override fun toString(): String {
        return "ChatIntentModel{" +
                "chatToken=" + chatToken +
                ", mChatTitle='" + chatTitle + '\'' +
                ", mUser=" + user +
                ", mConversationType='" + conversationType + '\'' +
                '}'
    }

    companion object {

        fun fromConversation(conversation: Conversation): ChatIntentModel {
            val model = ChatIntentModel()
            model.chatToken = ChatToken.forChatId(conversation.chatId)
            model.user = UserManager.getUser(conversation.userId)
            model.attrs = conversation.attrs()
            // Single chats use the user's remark, which is null when the user lookup gives null;
            // other chats use the conversation title.
            model.chatTitle = if (ConversationManager.isSingleChat(conversation)) {
                model.user?.remark
            } else {
                conversation.title
            }
            model.flagged = conversation.hasFlag(16)
            model.conversationType = conversation.conversationType
            return model
        }
    }
}
