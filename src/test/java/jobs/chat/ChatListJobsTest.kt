package jobs.chat

import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.conversation.activity.StrangersMessageActivity
import im.chat.message.ConversationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the conversation list of the messages tab. */
@RunWith(ShellRunner::class)
class ChatListJobsTest {

    private val host = Host()

    @Before
    fun login() {
        ChatSetup.login(host)
        host.tap("menu_message")
    }

    @After
    fun tearDown() = host.close()

    /** C2: a message from a user with no chat yet (fetched from the server) puts the chat on the messages tab; its row opens it. */
    @Test
    fun conversationListUpdates() {
        ChatSetup.answerChat()
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        assertEquals("Lily hi Ann", host.text("name") + " " + host.text("desc"))
        host.tap("Lily")
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("hi Ann", host.text("chat_message_text"))
    }

    /** C5: a long press on the chat's row and "delete" removes the conversation; the user's next message brings its row back. */
    @Test
    fun deleteConversation() {
        ChatSetup.openChat(host)
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.back()
        host.hold("Lily").tap(host.top!!.getString(R.string.main_conversation_action_delete_conversation))
        assertNull(ConversationManager.getConversation(ChatSetup.PEER))
        assertNull(host.find("name"))
        ChatSetup.receive(host, """{"type":1000,"text":"again"}""", "again")
        assertEquals("Lily again", host.text("name") + " " + host.text("desc"))
    }

    /** C6: a chat the user has not answered goes to the strangers entry, which opens the strangers inbox. */
    @Test
    fun strangersInbox() {
        ChatSetup.openChat(host, """{"chatId":"2002","type":"SINGLE","name":"Lily","hasReplied":false,"toUser":{"id":"2002"},"ext":{"role":"normal"}}""")
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.back()
        host.tap("desc")
        host.settle()
        assertEquals(StrangersMessageActivity::class.java, host.top!!.javaClass)
        assertEquals("Lily", host.text("name"))
    }
}
