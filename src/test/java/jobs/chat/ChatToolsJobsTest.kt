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

    /** C18: the hot-topic button opens the sheet with the topics the server suggests. */
    @Test
    fun hotTopics() {
        BackendStandIn.answer("/api/lanling/auto-fill-text", """{"code":0,"message":"","data":{"list":["What do you like to eat?"]}}""")
        host.tap("hot_topic_title")
        host.settle()
        assertEquals("What do you like to eat?", host.text("tvHotTopic"))
    }
}
