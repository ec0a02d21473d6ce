/*
 * Drives ConversationManager and the message store through three paths: a sent message, a received
 * one, and one delivered by the NIM receive observer. Each test first stores a single conversation
 * row, then inserts or receives a message and reads the conversation and the stored message back.
 * setUp fixes the current user to "u1" and empties ConversationManager's in-memory maps so no test
 * sees another's chats. Every test body runs through offMain, because the database refuses
 * main-thread queries.
 */
package im.chat.message

import app.base.entity.Conversation
import app.im.log.ChatToken
import app.input.state.ChatMessage
import app.input.state.MessagePayload
import app.user.UserSession
import app.util.CommonUtils
import e.i0.app.conversation.ConversationDaoImpl
import e.i0.app.init.ActivityHolder
import app.core.feature.chat.sync.ConversationSyncHooks
import app.im.ChatInfoApi
import app.im.session.ImSessionBase
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.obvovik.im.client.proxy.nim.CustomAttachment
import lib.base.core.runtime.function.EventCallback
import lib.base.core.runtime.function.Interceptor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
        // This is why the sent message's stored senderUid is "u1".
        UserSession.getInstance().userId = "u1"
        // The maps are shared between tests, so stale chats or open chats would change unread
        // counts.
        ConversationManager.conversations.clear()
        ConversationManager.openChats.clear()
    }

    /** Room refuses the main thread, as the app's AsyncTaskRunner callers avoid it. */
    private fun offMain(block: () -> Unit) {
        // The block runs on a new thread that is joined at once. Any Throwable it throws is
        // rethrown here, so assertion failures still fail the test.
        var error: Throwable? = null
        Thread { try { block() } catch (e: Throwable) { error = e } }.apply { start(); join() }
        error?.let { throw it }
    }

    /**
     * Inserts the row directly through the generated insertion adapter of ConversationDaoImpl as a
     * SINGLE chat with the given peer as toUid.
     */
    private fun storeConversation(chatId: String, peer: String = "u2") = CommonUtils.queryDbSafe { db ->
        (db.conversationDao() as ConversationDaoImpl).__insertionAdapterOfConversation
            .insert(Conversation().apply { this.chatId = chatId; type = "SINGLE"; toUid = peer })
    }

    @Test
    fun sentMessageIsStoredAndBecomesItsConversationsLastMessage() = offMain {
        storeConversation("c1")
        val message = ChatMessage(ChatToken.forChatId("c1"), MessagePayload(1000).apply { text = "hi"; mentionUids = setOf("u2") })
        CommonUtils.queryDbSafe(MessageInsertTask(message.toEntity())) // as ChatMessageManager.preparePendingMessage
        // After resetChat the conversation's lastMessageId is the inserted message's id, and an
        // outgoing message leaves unreadCount at 0.
        ConversationManager.resetChat("c1")
        val conversation = ConversationManager.getConversation("c1")!!
        // The stored row is looked up by lastMessageId and wrapped again, so text, sender, chat id
        // and mentionUids are checked after the round trip.
        val stored = ChatMessage(CommonUtils.queryDbSafe { it.messageDao().queryById(conversation.lastMessageId) }!!)
        assertEquals(listOf(message.id, "hi", "u1", "c1", 0, setOf("u2")),
            listOf(conversation.lastMessageId, stored.text, stored.senderUid, stored.chatToken.chatId, conversation.unreadCount, stored.payload.mentionUids))
    }

    @Test
    fun receivedMessageRaisesTheUnreadCountUntilTheChatIsOpened() = offMain {
        storeConversation("c2")
        val incoming = ChatMessage(ChatToken.forChatId("c2"), MessagePayload(1000).apply { text = "yo" })
            .apply { senderUid = "u2"; ioType = ChatMessage.IO_IN }
        CommonUtils.queryDbSafe(MessageInsertTask(incoming.toEntity()))
        ConversationManager.resetChat("c2") // as ChatMessageManager.handleDelete on a received message
        ConversationManager.scheduleUnreadRefresh("c2")
        // Read before openChat: the refresh has already taken effect in this thread and gives 1,
        // and openChat then sets it to 0.
        val unread = ConversationManager.getConversation("c2")!!.unreadCount
        ConversationManager.openChat(ChatToken.forChatId("c2"))
        assertEquals(listOf(incoming.id, 1, 0),
            listOf(ConversationManager.getConversation("c2")!!.lastMessageId, unread, ConversationManager.getConversation("c2")!!.unreadCount))
    }

    @Test
    fun messageDeliveredByNimIsStoredInItsChatAndRaisesTheUnreadCount() = offMain {
        storeConversation("c3", "u3")
        ConversationSyncHooks.beforeSync() // registers c3 as the chat of the peer u3
        val session = ChatInfoApi.session as ImSessionBase<*, *, *>
        val received = CountDownLatch(1)
        // the receive wiring of registerNimObservers (chat/messages/NimServiceKt.kt)
        ImSessionBase.sendInterceptor = Interceptor { it }
        // The parser is registered so the custom attachment JSON built below can be read back into
        // a MessagePayload.
        NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachment.CustomAttachParser())
        // The latch is released only after onMessagesReceived has run, so the reads below see the
        // stored message.
        val callback = EventCallback<List<ChatMessage>> { ChatInfoApi.onMessagesReceived(it); received.countDown() }
        val observer = Observer<List<IMMessage>> { session.dispatchReceivedMessages(callback, it) }
        // Registered with true and unregistered with false after the wait, so the observer does
        // not stay behind for later tests.
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)
        val attach = MessagePayload(1000).apply { text = "from nim" }.toAttachmentJson().toString()
        // The message comes from account "acc_u3"; the assertion below expects senderUid "u3".
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("acc_u3", SessionTypeEnum.P2P, "acc_u3", "from nim", attach)))
        // The await result is ignored; on a timeout the failure shows up in the lookups and
        // assertions that follow.
        received.await(10, TimeUnit.SECONDS)
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, false)
        val conversation = ConversationManager.getConversation("c3")!!
        val stored = ChatMessage(CommonUtils.queryDbSafe { it.messageDao().queryById(conversation.lastMessageId) }!!)
        assertEquals(listOf("from nim", "u3", ChatMessage.IO_IN, 1),
            listOf(stored.text, stored.senderUid, stored.ioType, conversation.unreadCount))
    }
}
