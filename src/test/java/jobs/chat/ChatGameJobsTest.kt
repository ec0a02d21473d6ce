package jobs.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
import com.obvovik.lanling.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): games in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatGameJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C13: the dice of the more panel throws 1 to 6 and sends it to Lily as a dice message; its row stays after a text and after the chat is opened again. */
    @Test
    fun throwDice() {
        host.tap("more").tap("dice_lottie_view")
        host.settle()
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        assertEquals(1006, (sent.attachment as CustomAttachment).data.optInt("type"))
        assertTrue(sent.content, sent.content.toInt() in 1..6)
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "hello Lily").tap("send")
        ChatSetup.assertRows(host, listOf("hello Lily"))
        assertDiceRow()
        host.back()
        ChatSetup.openChat(host)
        ChatSetup.assertRows(host, listOf("hello Lily"))
        assertDiceRow()
    }

    /** Waits (up to 10 s) until the chat shows one dice row. */
    private fun assertDiceRow() {
        val list = host.find("message_recyclerview") as RecyclerView
        fun diceRows() = (0 until list.childCount).count { list.getChildAt(it).findViewById<View>(R.id.dice_lottie_view) != null }
        val end = System.currentTimeMillis() + 10_000
        while (diceRows() != 1 && System.currentTimeMillis() < end) host.settle(1)
        assertEquals(1, diceRows())
    }

    /** C13: the game of the more panel opens the truth-or-dare sheet; its button invites Lily, and the sheet closes. */
    @Test
    fun inviteToGame() {
        BackendStandIn.answer("/api/lanling/game-risk-send-invite", """{"code":0,"message":"","data":{"truthRiskId":"g1"}}""")
        host.tap("more").tap("game_panel")
        host.tap("button")
        assertEquals("2002", host.request("/api/lanling/game-risk-send-invite").requestUrl!!.queryParameter("toUid"))
        host.settle()
        assertNull(host.find("button"))
    }

    /** C14: Lily's tacit question shows its answers; the one tapped is sent as the user's answer to her, in this chat. */
    @Test
    fun answerTacitQuestion() {
        BackendStandIn.answer("/api/lanling/tacit-answer", """{"code":0,"message":"","data":{}}""")
        ChatSetup.receive(host, """{"type":10112}""",
            """{"id":"q1","questionContent":"Tea or coffee?","answers":[{"key":"A","content":"Tea"},{"key":"B","content":"Coffee"}]}""")
        val tea = (host.find("rv_tacit_question_list") as RecyclerView).getChildAt(0)
        assertEquals("Tea", tea.findViewById<TextView>(R.id.tv_answer_conent).text.toString())
        host.tap("Tea")
        val answer = host.request("/api/lanling/tacit-answer").requestUrl!!
        assertEquals("2002", answer.queryParameter("toUserId"))
        assertEquals("2002", answer.queryParameter("chatId"))
        assertEquals("q1", answer.queryParameter("questionId"))
        assertEquals("A", answer.queryParameter("answerKey"))
    }

    /** C14 (activity question): the answer of a question of the coin activity goes to the activity's answer request. */
    @Test
    fun answerActivityTacitQuestion() {
        BackendStandIn.answer("/api/lanling/tacit-activity-answer", """{"code":0,"message":"","data":{}}""")
        ChatSetup.receive(host, """{"type":10112}""",
            """{"id":"q2","goddessType":"activity","questionContent":"Sea or hills?","answers":[{"key":"A","content":"Sea"},{"key":"B","content":"Hills"}]}""")
        host.tap("Sea")
        val answer = host.request("/api/lanling/tacit-activity-answer").requestUrl!!
        assertEquals("2002", answer.queryParameter("toUserId"))
        assertEquals("q2", answer.queryParameter("questionId"))
        assertEquals("A", answer.queryParameter("answerKey"))
    }
}
