package jobs.chat

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): sending in a 1:1 chat opened from the user's page. */
@RunWith(ShellRunner::class)
class ChatSendJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /**
     * C9: the text typed goes through the content check to the IM service, addressed to the user; it shows after
     * Lily's two messages, which stay.
     */
    @Test
    fun sendText() {
        ChatSetup.receive(host, """{"type":1000,"text":"你好Ann"}""", "你好Ann")
        ChatSetup.receive(host, """{"type":1000,"text":"在吗"}""", "在吗")
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "hello Lily").settle()
        host.tap("send")
        host.settle()
        ChatSetup.assertRows(host, listOf("你好Ann", "在吗", "hello Lily"))
        assertEquals("hello Lily", host.request("/api/lanling/check-content-risk").requestUrl!!.queryParameter("content"))
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        assertEquals("hello Lily", sent.content)
    }

    /** C1 (receive observer): a message the user sends arrives through the IM service and shows in the open chat. */
    @Test
    fun receiveText() {
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        assertEquals("hi Ann", host.text("chat_message_text"))
    }
}
