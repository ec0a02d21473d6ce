/*
 * Walks the messages tab's birthday match from start to end. Login, then the messages tab, come
 * before each test. The test answers both match requests ahead of time, then taps the entry. It
 * waits on each request in the order the app sends it before checking the rate shown and the chat
 * that opens.
 */
package jobs.chat

import backend.BackendStandIn
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the birthday match of the messages tab. */
@RunWith(ShellRunner::class)
class ChatFateJobsTest {

    private val host = Host()

    @Before
    fun login() {
        ChatSetup.login(host)
        host.tap("menu_message")
    }

    @After
    fun tearDown() = host.close()

    /** C29: the birthday-match button, when a match is allowed, matches a user and "chat now" opens the chat. */
    @Test
    fun birthdayMatch() {
        // Both answers are set before the tap so each request finds its answer waiting.
        BackendStandIn.answer("/api/lanling/birth-match", """{"code":0,"message":"","data":{"canMatch":true}}""")
        BackendStandIn.answer("/api/lanling/congruence-fate-match", """{"code":0,"message":"","data":{"code":1,"chatId":"2002","birthdayDesc":"10-10","matchingRate":90,"desc":"fate"}}""")
        host.settle()
        host.tap("congruenceFateEnter")
        host.request("/api/lanling/birth-match")
        host.settle()
        host.request("/api/lanling/congruence-fate-match")
        host.settle()
        // The "90" comes from matchingRate in the match answer above.
        assertEquals("90", host.text("tv_match_num"))
        // The chat answer is set before "chat now" so the chat opened for chatId 2002 can load.
        ChatSetup.answerChat()
        host.tap("tv_quick_chat")
        assertEquals("2002", host.request("/api/lanling/chat-info").requestUrl!!.queryParameter("chatId"))
        host.settle()
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("Lily", host.text("title_text"))
    }
}
