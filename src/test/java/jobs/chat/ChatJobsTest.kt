package jobs.chat

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.im.model.token.TokenInfo
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.im.data.IMTokenData
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.conversation.activity.OfficialMessageActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the IM session and the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatJobsTest {

    private val host = Host()

    /** Logs in; the session config names the official account 99996 (system messages). */
    @Before
    fun login() = ChatSetup.login(host, """{"officialUids":["99996"]}""")

    @After
    fun tearDown() = host.close()

    /** C1: after login the app fetches the IM token, stores it per vendor and logs in to the IM service with it. */
    @Test
    fun imSession() {
        val token: TokenInfo = IMTokenData.getToken("nim")
        assertEquals("acc1001", token.account)
        assertEquals("nim-1", NimStandIn.loginInfo.token)
        assertEquals(StatusCode.LOGINED, NimStandIn.status)
    }

    /**
     * C8: the chat button of a user's page opens the chat with the user, named in its title; it shows the text sent
     * and Lily's answer, and the messages tab lists it, its row opening the same chat.
     */
    @Test
    fun openChat() {
        ChatSetup.openChatFromPage(host)
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("Lily", host.text("title_text"))
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "hello Lily").tap("send")
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        ChatSetup.assertRows(host, listOf("hello Lily", "hi Ann"))
        repeat(5) { if (host.top !is MainActivity) host.back() }
        host.tap("menu_message").tap("Lily")
        ChatSetup.assertRows(host, listOf("hello Lily", "hi Ann"))
    }

    /** C1: Lily's message that came while the fate tab showed is listed when the messages tab opens. */
    @Test
    fun messageBeforeMessagesTab() {
        ChatSetup.answerChat()
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.tap("menu_message")
        assertEquals("Lily hi Ann", host.text("name") + " " + host.text("desc"))
    }

    /** C7: a message of the official account goes to the system-messages entry, which opens the system messages. */
    @Test
    fun systemMessages() {
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"99996","name":"Helper","sex":"WOMAN"}]}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"99996","type":"SINGLE","name":"Helper","hasReplied":true,"toUser":{"id":"99996"}}}""")
        host.tap("menu_message")
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("99996", SessionTypeEnum.P2P, "acc_99996", "Welcome", """{"type":1000,"text":"Welcome"}""")))
        val end = System.currentTimeMillis() + 10_000
        while ("\"系统消息\"" !in host.show() && System.currentTimeMillis() < end) host.settle(1)
        host.settle() // a row takes taps from half a second after it is made
        host.tap("系统消息")
        assertEquals(OfficialMessageActivity::class.java, host.top!!.javaClass)
        assertEquals("Helper", host.text("name"))
    }

    /** C2: the messages tab shows the conversation pages with the conversation list. */
    @Test
    fun conversationList() {
        host.tap("menu_message")
        assertTrue(host.find("view_pager") is ViewPager)
        assertTrue(host.find("recyclerview") is RecyclerView)
    }
}
