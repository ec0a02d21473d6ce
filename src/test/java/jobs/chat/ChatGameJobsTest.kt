package jobs.chat

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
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

    /** C13: the dice of the more panel throws 1 to 6 and sends it to Lily as a dice message. */
    @Test
    fun throwDice() {
        host.tap("more").tap("dice_lottie_view")
        host.settle()
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        assertEquals(1006, (sent.attachment as CustomAttachment).data.optInt("type"))
        assertTrue(sent.content, sent.content.toInt() in 1..6)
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
}
