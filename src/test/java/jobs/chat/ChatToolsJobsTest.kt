package jobs.chat

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the helpers of the chat's input bar. */
@RunWith(ShellRunner::class)
class ChatToolsJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChatFromPage(host)
    }

    @After
    fun tearDown() = host.close()

    /** C18: the hot-topic button opens the sheet with the topics the server suggests; the topic picked is sent as the user's text. */
    @Test
    fun hotTopics() {
        BackendStandIn.answer("/api/lanling/auto-fill-text", """{"code":0,"message":"","data":{"list":["What do you like to eat?"]}}""")
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.tap("hot_topic_title")
        host.settle()
        assertEquals("What do you like to eat?", host.text("tvHotTopic"))
        host.tap("What do you like to eat?")
        assertEquals("What do you like to eat?", host.request("/api/lanling/check-content-risk").requestUrl!!.queryParameter("content"))
        ChatSetup.assertRows(host, listOf("What do you like to eat?"))
    }
}
