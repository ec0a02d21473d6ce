package im.chat.message

import app.base.entity.Conversation
import app.im.log.ChatToken
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.user.UserSession
import app.util.CommonUtils
import e.i0.app.conversation.ConversationDaoImpl
import e.i0.app.init.ActivityHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImChatTest {
    @Before
    fun setUp() {
        ActivityHolder.getInstance().application = RuntimeEnvironment.getApplication()
        UserSession.getInstance().userId = "u1"
        ConversationManager.conversations.clear()
        ConversationManager.openChats.clear()
    }

    /** Room refuses the main thread, as the app's AsyncTaskRunner callers avoid it. */
    private fun offMain(block: () -> Unit) {
        var error: Throwable? = null
        Thread { try { block() } catch (e: Throwable) { error = e } }.apply { start(); join() }
        error?.let { throw it }
    }

    private fun storeConversation(chatId: String) = CommonUtils.queryDbSafe { db ->
        (db.conversationDao() as ConversationDaoImpl).__insertionAdapterOfConversation
            .insert(Conversation().apply { this.chatId = chatId; type = "SINGLE"; toUid = "u2" })
    }

    @Test
    fun sentMessageIsStoredAndBecomesItsConversationsLastMessage() = offMain {
        storeConversation("c1")
        val message = ChatMessage(ChatToken.forChatId("c1"), MessagePayload(1000).apply { text = "hi" })
        CommonUtils.queryDbSafe(MessageInsertTask(message.toEntity())) // as ChatMessageManager.preparePendingMessage
        ConversationManager.resetChat("c1")
        val conversation = ConversationManager.getConversation("c1")!!
        val stored = ChatMessage(CommonUtils.queryDbSafe { it.messageDao().queryById(conversation.lastMessageId) }!!)
        assertEquals(listOf(message.id, "hi", "u1", "c1", 0),
            listOf(conversation.lastMessageId, stored.text, stored.senderUid, stored.chatToken.chatId, conversation.unreadCount))
    }

    @Test
    fun receivedMessageRaisesTheUnreadCountUntilTheChatIsOpened() = offMain {
        storeConversation("c2")
        val incoming = ChatMessage(ChatToken.forChatId("c2"), MessagePayload(1000).apply { text = "yo" })
            .apply { senderUid = "u2"; ioType = ChatMessage.IO_IN }
        CommonUtils.queryDbSafe(MessageInsertTask(incoming.toEntity()))
        ConversationManager.resetChat("c2") // as ChatMessageManager.handleDelete on a received message
        ConversationManager.scheduleUnreadRefresh("c2")
        val unread = ConversationManager.getConversation("c2")!!.unreadCount
        ConversationManager.openChat(ChatToken.forChatId("c2"))
        assertEquals(listOf(incoming.id, 1, 0),
            listOf(ConversationManager.getConversation("c2")!!.lastMessageId, unread, ConversationManager.getConversation("c2")!!.unreadCount))
    }
}
