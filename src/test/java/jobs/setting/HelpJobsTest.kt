package jobs.setting

import backend.BackendStandIn
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Help centre (JOBS.md §11 S9). */
@RunWith(ShellRunner::class)
class HelpJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** S9: the help row opens the help page; its button asks for the helper's chat and opens that chat. */
    @Test
    fun askCustomerService() {
        BackendStandIn.answer("/api/lanling/helper-chat-id", """{"code":0,"message":"","data":{"chatId":"helper-9"}}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"helper-9","name":"客服","toUser":{"id":"3001"}}}""")
        // buttonNegative first dismisses the dialog shown after login, so the tab and rows can be
        // tapped.
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("help_layout")
        assertEquals(QaActivity::class.java, host.top!!.javaClass)
        host.tap("requestHelp")
        // Called before settling so the helper-chat-id request is known to have been sent before
        // the chat is checked.
        host.request("/api/lanling/helper-chat-id")
        host.settle()
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("helper-9", host.top!!.intent.getStringExtra("chat_id"))
        assertEquals("helper-9", host.request("/api/lanling/chat-info").requestUrl!!.queryParameter("chatId"))
    }
}
