package jobs.chat

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import module.app.chat.ChatIdentity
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
        BackendStandIn.answer("/api/lanling/im-token", """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}""")
        JobSetup.login(host)
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"2002","name":"Lily","sex":"WOMAN"}]}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"2002","type":"SINGLE","toUser":{"id":"2002"},"ext":{"role":"normal"}}}""")
        Router.getInstance().openChat("2002", ChatIdentity.of("2002").toChatId(), "user")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** C9: the text typed goes through the content check to the IM service, addressed to the user. */
    @Test
    fun sendText() {
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "hello Lily").settle()
        host.tap("send")
        host.settle()
        assertEquals("hello Lily", host.text("chat_message_text"))
        assertEquals("hello Lily", host.request("/api/lanling/check-content-risk").requestUrl!!.queryParameter("content"))
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        assertEquals("hello Lily", sent.content)
    }

    /** C1 (receive observer): a message the user sends arrives through the IM service and shows in the open chat. */
    @Test
    fun receiveText() {
        val message = NimStandIn.incomingCustomMessage("2002", SessionTypeEnum.P2P, "acc_2002", "hi Ann", """{"type":1000,"text":"hi Ann"}""")
        NimStandIn.deliverMessages(listOf(message))
        host.settle()
        assertEquals("hi Ann", host.text("chat_message_text"))
    }
}
